/*
 * Carries the caller, the thing, both accounts and a language, all as plain strings set one by one
 * before the call.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_Admin_Share_Thing: the admin shares a thing with another account.
 */
public class RequestShareDevice {
    private String Identity_Id;
    private String Thing_Name;
    /**
     * Account of the one sharing, beside Identity_Id; Target_User_Account is the receiver.
     */
    private String Admin_User_Account;
    private String Target_User_Account;
    /**
     * Language code text, passed through as given.
     */
    private String Language;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setAdmin_User_Account(String admin_User_Account) {
        Admin_User_Account = admin_User_Account;
    }

    public void setTarget_User_Account(String target_User_Account) {
        Target_User_Account = target_User_Account;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
