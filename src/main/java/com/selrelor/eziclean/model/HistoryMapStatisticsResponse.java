package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;

/**
 * Totals over a device's cleaning history: runs, area (m2) and time (s).
 */
public class HistoryMapStatisticsResponse extends BaseLambdaResultInfo {
    private int Total_Clean_Count;
    private double Total_Clean_Area;
    private int Total_Clean_Time;

    public int getTotal_Clean_Count() {
        return Total_Clean_Count;
    }

    public double getTotal_Clean_Area() {
        return Total_Clean_Area;
    }

    public int getTotal_Clean_Time() {
        return Total_Clean_Time;
    }
}
