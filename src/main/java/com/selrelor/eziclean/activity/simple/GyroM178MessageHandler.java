/*
 * Shows the double stored under "area" in each message's data as formatted area text, and clears
 * mapSent.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.robot.util.RobotHelper;

class GyroM178MessageHandler implements Handler.Callback {

    final GyroM178Activity activity;

    GyroM178MessageHandler(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        activity.mapSent = false;
        activity.areaText.setText(RobotHelper.formatAreaText(activity.context, data.getDouble("area")));
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
