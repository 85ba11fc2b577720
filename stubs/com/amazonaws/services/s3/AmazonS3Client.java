// Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client: the resource URL of an object in a
// bucket, at the S3 address the in-process stand-in cloud (standin.CloudStandIn) serves for the region.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import standin.CloudStandIn;

public class AmazonS3Client {
    private final Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, Region region,
                          ClientConfiguration configuration) {
        this.region = region;
    }

    public String getResourceUrl(String bucketName, String key) {
        return CloudStandIn.get().s3ResourceUrl(region == null ? null : region.getName(), bucketName, key);
    }
}
