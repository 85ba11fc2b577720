/*
 * When run, asks the activity to schedule a status check with true, then sends a history-map
 * notification for the activity's robot with TApplication's current timestamp.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class GyroDelayedSendTask implements Runnable {
    final GyroH320Activity activity;

    GyroDelayedSendTask(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scheduleStatusCheck(true);
        String timeStamp = TApplication.getTimeStamp();
        RobotCloudService.sendHistoryMapNotify(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), timeStamp);
    }
}
