// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.DescribeThingRequest (see AWSIotClient).
package com.amazonaws.services.iot.model;

public class DescribeThingRequest {
    private String thingName;

    public DescribeThingRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }

    public String getThingName() {
        return thingName;
    }
}
