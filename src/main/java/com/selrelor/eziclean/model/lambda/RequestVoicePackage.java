/*
 * Names the caller and the thing whose installable voice packages the reply lists.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_Get_Thing_VoicePackage.
 */
public class RequestVoicePackage {
    private String Identity_Id;
    private String Thing_Name;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }
}
