/*
 * Pairs the caller's identity with the new nickname to store for that user.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_User_Update_Nickname.
 */
public class UpdateNickNameRequest {
    private String Identity_Id;
    private String Nick_Name;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setNick_Name(String nick_Name) {
        Nick_Name = nick_Name;
    }
}
