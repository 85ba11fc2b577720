/*
 * Carries only the caller's identity for the server-time request.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Get_Timestamp.
 */
public class RequestTimestamp {
    private String Identity_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }
}
