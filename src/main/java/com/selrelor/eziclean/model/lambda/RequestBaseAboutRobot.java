package com.selrelor.eziclean.model.lambda;

/**
 * Request about one thing of the user (query or delete its contacts, delete it, query its
 * schedules).
 */
public class RequestBaseAboutRobot {
    private String Identity_Id;
    private String Thing_Name;
    private String Family_Id;
    private String Room_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setFamily_Id(String family_Id) {
        Family_Id = family_Id;
    }

    public void setRoom_Id(String room_Id) {
        Room_Id = room_Id;
    }
}
