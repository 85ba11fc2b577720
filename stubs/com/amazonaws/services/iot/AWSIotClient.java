// Stand-in for the AWS SDK's com.amazonaws.services.iot.AWSIotClient: the thing registry calls the app
// makes (describeThing, updateThing), answered from the things of the in-process stand-in cloud
// (standin.CloudStandIn) for the caller's session.
package com.amazonaws.services.iot;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iot.model.DescribeThingRequest;
import com.amazonaws.services.iot.model.DescribeThingResult;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;

import standin.CloudStandIn;

public class AWSIotClient {
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private Region region;

    public AWSIotClient(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public DescribeThingResult describeThing(DescribeThingRequest request) {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.checkRegion(region == null ? null : region.getName());
        credentialsProvider.getCredentials();
        String thingName = request.getThingName();
        // The answer carries only the type name and attributes, whereas the SDK's result also has
        // the thing's name, id, ARN and version.
        return new DescribeThingResult(cloud.thingTypeName(thingName), cloud.thingAttributes(thingName));
    }

    public UpdateThingResult updateThing(UpdateThingRequest request) {
        CloudStandIn cloud = CloudStandIn.get();
        cloud.checkRegion(region == null ? null : region.getName());
        credentialsProvider.getCredentials();
        cloud.updateThingAttributes(request.getThingName(), request.getAttributePayload().getAttributes(),
                request.getAttributePayload().isMerge());
        return new UpdateThingResult();
    }
}
