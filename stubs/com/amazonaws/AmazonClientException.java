// Stand-in for the AWS SDK's com.amazonaws.AmazonClientException: a failure on the client side
// (no route to the service, bad settings). Talks to the in-process stand-in cloud (standin.CloudStandIn).
package com.amazonaws;

public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }
}
