package com.selrelor.eziclean.configs;

/**
 * The app's S3 buckets, one set per region: the default bucket of the transfer utility (maps, logs)
 * and the bucket of the users' avatars.
 */
public class BucketNames {
    private static final String DATA_BUCKET = "eziclean-data-";
    private static final String AVATAR_BUCKET = "eziclean-avatar-";

    public static String forRegion(String region) {
        return DATA_BUCKET + region;
    }

    public static String getBucketName(String region) {
        return AVATAR_BUCKET + region;
    }
}
