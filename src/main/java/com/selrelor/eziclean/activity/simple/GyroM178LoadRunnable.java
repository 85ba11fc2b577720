package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class GyroM178LoadRunnable implements Runnable {
    final GyroM178Activity activity;
    GyroM178LoadRunnable(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loading is flagged before asking for the history map; this runnable never clears it.
        activity.setLoading(true);
        String account = TApplication.getAccount();
        RobotCloudService.sendHistoryMapNotify(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), account);
    }
}
