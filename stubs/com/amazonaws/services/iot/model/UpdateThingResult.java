// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.UpdateThingResult: the empty answer of a
// successful updateThing (see AWSIotClient).
package com.amazonaws.services.iot.model;

public class UpdateThingResult {

    @Override
    public String toString() {
        return "{}";
    }
}
