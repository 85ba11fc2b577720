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

    public void setHistory_Map_List(List<HistoryMapBean> history_Map_List) {
        History_Map_List = history_Map_List;
    }

    public int getLast_Evaluated_Key() {
        return Last_Evaluated_Key;
    }

    public void setLast_Evaluated_Key(int last_Evaluated_Key) {
        Last_Evaluated_Key = last_Evaluated_Key;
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

        public void setHistory_Map_Name(String history_Map_Name) {
            History_Map_Name = history_Map_Name;
        }

        public double getClean_Area() {
            return Clean_Area;
        }

        public void setClean_Area(double clean_Area) {
            Clean_Area = clean_Area;
        }

        public int getClean_Time() {
            return Clean_Time;
        }

        public void setClean_Time(int clean_Time) {
            Clean_Time = clean_Time;
        }

        public long getCreate_Timestamp() {
            return Create_Timestamp;
        }

        public void setCreate_Timestamp(long create_Timestamp) {
            Create_Timestamp = create_Timestamp;
        }
    }
}
