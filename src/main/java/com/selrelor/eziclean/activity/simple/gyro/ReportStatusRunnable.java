package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class ReportStatusRunnable implements Runnable {

    final TabQT360wActivity activity;

    ReportStatusRunnable(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public void run() {
        // The next report is scheduled before the cloud call, so it comes even if this one fails.
        activity.scheduleTimeout(true);
        String cleanMod = TApplication.getCleanMode();
        RobotCloudService.sendHistoryMapRequest(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), cleanMod, "report_status");
    }
}
