/*
 * Sends identity plus coordinates.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Get_Weather: the weather where the user is.
 */
public class LambdaWeatherRequest {
    private String Identity_Id;
    /**
     * Primitive, so an unset latitude or longitude goes out as 0.0, a real point, not a missing
     * value.
     */
    private double Latitude;
    private double Longitude;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
