/*
 * Runnable that marks the activity as syncing and then requests the robot's history maps from the
 * cloud service, using the robot's sub type, its thing name and the app language.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.configs.TApplication;
import app.cloud.iot.RobotCloudService;

class RobotSyncTask implements Runnable {
    final YgVsobsActivity activity;

    RobotSyncTask(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setSyncing(true);
        String language = TApplication.getLanguage();
        RobotCloudService.sendHistoryMapRequest(this.activity.robotInfo.getSub_type(), this.activity.robotInfo.getThing_Name(), language);
    }
}
