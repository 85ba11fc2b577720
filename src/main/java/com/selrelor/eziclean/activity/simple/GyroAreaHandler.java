/*
 * Handles area messages for GyroH320Activity by clearing its mapBitmapSent flag and showing the
 * formatted area value.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.robot.util.RobotHelper;

class GyroAreaHandler implements Handler.Callback {
    final GyroH320Activity activity;

    GyroAreaHandler(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        activity.mapBitmapSent = false;
        // Bundle.getDouble returns 0.0 when the "area" key is missing, so a message without it
        // shows a zero area.
        activity.areaText.setText(RobotHelper.formatAreaText(activity.context, bundle.getDouble("area")));
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
