package com.selrelor.eziclean.model.lambda;

/**
 * Reply of WeBack_Get_Weather: outdoor humidity.
 */
public class LambdaWeatherResponse extends BaseLambdaResultInfo {
    private String Humidity;

    public String getHumidity() {
        return Humidity;
    }
}
