package com.selrelor.eziclean.model.lambda;

/**
 * Request of EZIclean_Get_Device_Current_Map.
 */
public class RequestCurrentMap {
}
