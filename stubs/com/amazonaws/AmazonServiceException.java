// Stand-in for the AWS SDK's com.amazonaws.AmazonServiceException: the service (here the in-process
// stand-in cloud, standin.CloudStandIn) refused or failed a request.
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {

    public AmazonServiceException(String message) {
        super(message);
    }
}
