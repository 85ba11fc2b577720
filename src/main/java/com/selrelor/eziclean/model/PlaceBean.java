package com.selrelor.eziclean.model;

/**
 * The user's area; place_num is the area code sent to the cloud.
 */
public class PlaceBean {
    private String place_num;

    public String getPlace_num() {
        return place_num;
    }

    public void setPlace_num(String place_num) {
        this.place_num = place_num;
    }
}
