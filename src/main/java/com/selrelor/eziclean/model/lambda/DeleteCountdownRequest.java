/*
 * Names the caller and the thing, and lists the countdown ids to remove, so one request can delete
 * several entries at once.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Request of User_Delete_Countdown_By_AutoId.
 */
public class DeleteCountdownRequest {
    private String Identity_Id;
    private String Thing_Name;
    /**
     * The list is kept as given, not copied.
     */
    private List<String> Delete_Auto_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setDelete_Auto_Id(List<String> delete_Auto_Id) {
        Delete_Auto_Id = delete_Auto_Id;
    }
}
