package com.selrelor.eziclean.model.lambda;

/**
 * Reply of EZIclean_Get_Device_Current_Map: the current map's data.
 */
public class ResultCurrentMap extends BaseLambdaResultInfo {
    private String Map_Data;
}
