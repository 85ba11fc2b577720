/*
 * Identity_Id is the caller doing the removal and Delete_Identity_Id the account removed; mixing
 * them up would act on the wrong user.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_Admin_Delete_Thing_Contact: remove a user (Delete_Identity_Id) from a thing.
 */
public class RequestDeleteContact {
    /**
     * The caller, not the one removed.
     */
    private String Identity_Id;
    private String Thing_Name;
    private String Delete_Identity_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setDelete_Identity_Id(String delete_Identity_Id) {
        Delete_Identity_Id = delete_Identity_Id;
    }
}
