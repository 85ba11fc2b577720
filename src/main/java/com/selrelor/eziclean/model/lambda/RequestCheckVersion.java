/*
 * Besides the caller and the thing, it tells the function about the app and the user's locale, all
 * as text; only setters exist, as the JSON binder reads the fields.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_Thing_Upgrade_Version_Detection: is there newer firmware for the thing.
 */
public class RequestCheckVersion {
    private String Identity_Id;
    private String Thing_Name;
    private String User_Account;
    /**
     * The APP prefix stays capitalized, so the JSON keys do too.
     */
    private String APP_Type;
    private String APP_Version;
    private String Area_Code;
    private String Language;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    public void setAPP_Type(String aPP_Type) {
        APP_Type = aPP_Type;
    }

    public void setAPP_Version(String aPP_Version) {
        APP_Version = aPP_Version;
    }

    public void setArea_Code(String area_Code) {
        Area_Code = area_Code;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
