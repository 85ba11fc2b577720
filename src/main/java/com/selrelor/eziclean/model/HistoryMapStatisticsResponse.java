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

    public void setTotal_Clean_Count(int total_Clean_Count) {
        Total_Clean_Count = total_Clean_Count;
    }

    public double getTotal_Clean_Area() {
        return Total_Clean_Area;
    }

    public void setTotal_Clean_Area(double total_Clean_Area) {
        Total_Clean_Area = total_Clean_Area;
    }

    public int getTotal_Clean_Time() {
        return Total_Clean_Time;
    }

    public void setTotal_Clean_Time(int total_Clean_Time) {
        Total_Clean_Time = total_Clean_Time;
    }
}
