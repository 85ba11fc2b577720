package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import java.util.List;

/**
 * One page of a device's cleaning history; Last_Evaluated_Key is where the next page starts.
 */
public class HistoryMapListResponse extends BaseLambdaResultInfo {
    private List<HistoryMapBean> History_Map_List;
    private int Last_Evaluated_Key;

    public List<HistoryMapBean> getHistory_Map_List() {
        return History_Map_List;
    }

    /**
     * One cleaning run: its map name, cleaned area (m2), clean time (s) and start time (ms).
     */
    public static class HistoryMapBean {
        private String History_Map_Name;
        private double Clean_Area;
        private int Clean_Time;
        private long Create_Timestamp;

        public String getHistory_Map_Name() {
            return History_Map_Name;
        }

        public double getClean_Area() {
            return Clean_Area;
        }

        public int getClean_Time() {
            return Clean_Time;
        }

        public long getCreate_Timestamp() {
            return Create_Timestamp;
        }
    }
}
