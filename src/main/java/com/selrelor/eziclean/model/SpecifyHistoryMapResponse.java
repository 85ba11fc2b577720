package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;

/**
 * One history map: its name and map data.
 */
public class SpecifyHistoryMapResponse extends BaseLambdaResultInfo {
    private String History_Map_Name;
    private String Map_Data;

    public String getMap_Data() {
        return Map_Data;
    }
}
