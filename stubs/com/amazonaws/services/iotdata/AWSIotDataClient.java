// Stand-in for the AWS SDK's com.amazonaws.services.iotdata.AWSIotDataClient: reads a thing shadow of the
// in-process stand-in cloud (standin.CloudStandIn) at the endpoint and region the app sets.
package com.amazonaws.services.iotdata;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import standin.CloudStandIn;

public class AWSIotDataClient {
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private String endpoint;
    private Region region;

    /**
     * The configuration is ignored here, whereas the SDK applies its timeouts to the client's
     * requests.
     */
    public AWSIotDataClient(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public GetThingShadowResult getThingShadow(GetThingShadowRequest request) {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.checkIotEndpoint(endpoint);
        cloud.checkRegion(region == null ? null : region.getName());
        credentialsProvider.getCredentials();
        String document = cloud.shadows().getShadow(request.getThingName());
        return new GetThingShadowResult(ByteBuffer.wrap(document.getBytes(StandardCharsets.UTF_8)));
    }
}
