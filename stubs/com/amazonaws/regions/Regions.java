// Stand-in for the AWS SDK's com.amazonaws.regions.Regions: the region names the app passes around.
// The region the signed-in identity names is the one the in-process stand-in cloud serves.
package com.amazonaws.regions;

public enum Regions {
    CN_NORTH_1("cn-north-1"),
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Regions fromName(String regionName) {
        for (Regions region : values()) {
            if (region.name.equals(regionName)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + regionName + " value!");
    }
}
