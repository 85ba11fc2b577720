/*
 * Carries only the caller's identity; the reply holds that user's messages.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of User_Get_Device_Message.
 */
public class DeviceMessageRequest {
    private String Identity_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }
}
