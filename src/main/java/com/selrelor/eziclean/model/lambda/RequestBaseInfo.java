package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_User_Query_All_Thing: whose devices.
 */
public class RequestBaseInfo {
    private String Identity_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }
}
