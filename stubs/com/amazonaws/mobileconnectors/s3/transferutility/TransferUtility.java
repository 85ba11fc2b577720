// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility: the app only
// builds it (context, default bucket, S3 client) beside the other clients of the in-process stand-in cloud.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

public class TransferUtility {

    private TransferUtility() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder defaultBucket(String bucket) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }
}
