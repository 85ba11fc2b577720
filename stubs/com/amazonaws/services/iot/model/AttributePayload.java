// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.AttributePayload: attributes to write on a
// thing, merged into the existing ones or replacing them (see AWSIotClient.updateThing).
package com.amazonaws.services.iot.model;

import java.util.HashMap;
import java.util.Map;

public class AttributePayload {
    private final Map<String, String> attributes = new HashMap<>();
    private boolean merge;

    public AttributePayload withAttributes(Map<String, String> attributes) {
        this.attributes.putAll(attributes);
        return this;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isMerge() {
        return merge;
    }
}
