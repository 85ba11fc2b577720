package com.selrelor.eziclean.model.lambda;

/**
 * Reply of EZIclean_Get_Device_Current_Map: the current map's data.
 */
public class ResultCurrentMap extends BaseLambdaResultInfo {
    private String Map_Data;

    public String getMap_Data() {
        return Map_Data;
    }

    public void setMap_Data(String map_Data) {
        Map_Data = map_Data;
    }
}
