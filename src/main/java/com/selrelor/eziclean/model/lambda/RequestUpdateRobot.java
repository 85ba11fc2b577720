/*
 * Carries the caller, the thing, its new nickname, its family and room ids, and a commonly-used
 * flag.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_User_Update_ThingInfo_By_Room: rename a thing.
 */
public class RequestUpdateRobot {
    private String Identity_Id;
    private String Thing_Name;
    private String Thing_Nick_Name;
    /**
     * Family and room ids are sent with the rename, as in RequestBaseAboutRobot.
     */
    private String Family_Id;
    private String Room_Id;
    /**
     * Primitive, so it goes out as false whenever its setter is not called.
     */
    private boolean Is_CommonlyUsed_Thing;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Nick_Name(String thing_Nick_Name) {
        Thing_Nick_Name = thing_Nick_Name;
    }

    public void setFamily_Id(String family_Id) {
        Family_Id = family_Id;
    }

    public void setRoom_Id(String room_Id) {
        Room_Id = room_Id;
    }

    public void setIs_CommonlyUsed_Thing(boolean is_CommonlyUsed_Thing) {
        Is_CommonlyUsed_Thing = is_CommonlyUsed_Thing;
    }
}
