/*
 * Travels both ways: replies fill it from JSON, and app code edits it before sending it back in
 * schedule requests, so each field name is also a JSON key. Hour and minute are kept as text, with
 * int setters that convert.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * One countdown or schedule entry: id, on/off, time (hour, minute, start time), repeat flag and
 * count, and the shadow state it applies.
 */
public class CountdownAutoBean {
    /**
     * Read only from replies; no setter exists, so only deserialization fills it.
     */
    private String Auto_Id;
    private String Auto_OnOff;
    private String Auto_Hour;
    private String Auto_Minute;
    private String Start_Time;
    private String Repeat_Flag;
    /**
     * Primitive, so it reads 0 when the reply omits it.
     */
    private int Repeat_Times;
    private ThingShadowBean Thing_Shadow;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public String getAuto_OnOff() {
        return Auto_OnOff;
    }

    public void setAuto_OnOff(String auto_OnOff) {
        Auto_OnOff = auto_OnOff;
    }

    public String getAuto_Hour() {
        return Auto_Hour;
    }

    public void setAuto_Hour(String auto_Hour) {
        Auto_Hour = auto_Hour;
    }

    public String getAuto_Minute() {
        return Auto_Minute;
    }

    public void setAuto_Minute(String auto_Minute) {
        Auto_Minute = auto_Minute;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public void setRepeat_Flag(String repeat_Flag) {
        Repeat_Flag = repeat_Flag;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public void setRepeat_Times(int repeat_Times) {
        Repeat_Times = repeat_Times;
    }

    public ThingShadowBean getThing_Shadow() {
        return Thing_Shadow;
    }

    public void setThing_Shadow(ThingShadowBean thing_Shadow) {
        Thing_Shadow = thing_Shadow;
    }

    /**
     * Stores the decimal text without padding: 7 becomes "7", not "07".
     */
    public void setAuto_Hour(int auto_Hour) {
        Auto_Hour = String.valueOf(auto_Hour);
    }

    /**
     * Same conversion as the int hour setter: 5 becomes "5".
     */
    public void setAuto_Minute(int auto_Minute) {
        Auto_Minute = String.valueOf(auto_Minute);
    }
}
