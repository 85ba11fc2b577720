/*
 * Names the caller and the thing to check; only setters exist, as the JSON binder reads the fields
 * directly.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of Thing_Upgrade_Version_Detection_V2.
 */
public class CheckDeviceVersionRequest {
    private String Identity_Id;
    private String Thing_Name;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }
}
