// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.DescribeThingResult: a thing's type and
// attributes as the in-process stand-in cloud holds them (see AWSIotClient).
package com.amazonaws.services.iot.model;

import java.util.Map;

public class DescribeThingResult {
    private final String thingTypeName;
    private final Map<String, String> attributes;

    public DescribeThingResult(String thingTypeName, Map<String, String> attributes) {
        this.thingTypeName = thingTypeName;
        this.attributes = attributes;
    }

    public String getThingTypeName() {
        return thingTypeName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
