// Stand-in for the AWS SDK's com.amazonaws.regions.Region: a region by name, set on the clients that
// talk to the in-process stand-in cloud (standin.CloudStandIn checks that it serves that region).
package com.amazonaws.regions;

public final class Region {
    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(String regionName) {
        for (Regions region : Regions.values()) {
            if (region.getName().equals(regionName)) {
                return new Region(regionName);
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
