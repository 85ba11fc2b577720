package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class ReportStatusRunnable implements Runnable {

    final TabQT360wActivity activity;

    ReportStatusRunnable(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public void run() {
        // The flag is set before the cloud call, so it stays set even if reporting fails.
        activity.setReportedStatus(true);
        String cleanMod = TApplication.getCleanMode();
        RobotCloudService.reportStatus(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), cleanMod);
    }
}
