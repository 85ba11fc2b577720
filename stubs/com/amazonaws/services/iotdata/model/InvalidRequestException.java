// Stand-in for the AWS SDK's com.amazonaws.services.iotdata.model.InvalidRequestException: the IoT data
// service of the in-process stand-in cloud refused a request as malformed.
package com.amazonaws.services.iotdata.model;

import com.amazonaws.AmazonServiceException;

public class InvalidRequestException extends AmazonServiceException {

    public InvalidRequestException(String message) {
        super(message);
    }
}
