// Stand-in for the AWS SDK's com.amazonaws.services.iotdata.model.GetThingShadowRequest (see AWSIotDataClient).
package com.amazonaws.services.iotdata.model;

public class GetThingShadowRequest {
    private String thingName;

    public GetThingShadowRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }

    public String getThingName() {
        return thingName;
    }
}
