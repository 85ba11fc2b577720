// Stand-in for the AWS SDK's com.amazonaws.services.iotdata.model.GetThingShadowResult: the shadow
// document as UTF-8 bytes (see AWSIotDataClient).
package com.amazonaws.services.iotdata.model;

import java.nio.ByteBuffer;

public class GetThingShadowResult {
    private final ByteBuffer payload;

    public GetThingShadowResult(ByteBuffer payload) {
        this.payload = payload;
    }

    public ByteBuffer getPayload() {
        return payload;
    }
}
