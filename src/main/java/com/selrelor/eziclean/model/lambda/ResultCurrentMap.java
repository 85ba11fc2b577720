package com.selrelor.eziclean.model.lambda;

/**
 * Reply of EZIclean_Get_Device_Current_Map.
 */
public class ResultCurrentMap extends BaseLambdaResultInfo {
}
