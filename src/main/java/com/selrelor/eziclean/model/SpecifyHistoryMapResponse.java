package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;

/**
 * One history map: its name and map data.
 */
public class SpecifyHistoryMapResponse extends BaseLambdaResultInfo {
    private String History_Map_Name;
    private String Map_Data;

    public String getHistory_Map_Name() {
        return History_Map_Name;
    }

    public void setHistory_Map_Name(String history_Map_Name) {
        History_Map_Name = history_Map_Name;
    }

    public String getMap_Data() {
        return Map_Data;
    }

    public void setMap_Data(String map_Data) {
        Map_Data = map_Data;
    }
}
