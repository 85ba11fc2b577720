package com.selrelor.eziclean.model.lambda;

/**
 * One thing of the user: name, region and nickname.
 */
public class ThingDtailInfo {
    private String Thing_Name;
    private String Thing_Region;
    private String Thing_Nick_Name;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }
}
