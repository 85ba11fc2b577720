/*
 * Wraps one thing's schedule entries for both the add and update calls, so the same list shape
 * serves each.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Request of EZIclean_User_Add_Auto_By_Thing and EZIclean_User_Update_Auto_By_AutoId: schedule
 * entries of a thing.
 */
public class RequestUpdateAuto {
    private String Identity_Id;
    private String Thing_Name;
    /**
     * Each entry carries its own Auto_Id and shadow state.
     */
    private List<CountdownAutoBean> Auto;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setAuto(List<CountdownAutoBean> auto) {
        Auto = auto;
    }
}
