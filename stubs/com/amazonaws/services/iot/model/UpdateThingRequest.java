// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.UpdateThingRequest (see AWSIotClient).
package com.amazonaws.services.iot.model;

/**
 * Holds only name and payload; the SDK's request also carries a thing type and expected version.
 */
public class UpdateThingRequest {
    private String thingName;
    private AttributePayload attributePayload;

    public UpdateThingRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }

    public UpdateThingRequest withAttributePayload(AttributePayload attributePayload) {
        this.attributePayload = attributePayload;
        return this;
    }

    public String getThingName() {
        return thingName;
    }

    public AttributePayload getAttributePayload() {
        return attributePayload;
    }
}
