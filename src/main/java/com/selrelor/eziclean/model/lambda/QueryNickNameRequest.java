/*
 * Carries only the caller's identity; the reply returns that user's nickname.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_User_Query_Nickname.
 */
public class QueryNickNameRequest {
    private String Identity_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }
}
