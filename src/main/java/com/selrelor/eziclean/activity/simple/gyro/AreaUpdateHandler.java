/*
 * Handler callback that reads the "area" double from a message's bundle and shows it as formatted
 * text in the activity's area label.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.robot.util.RobotHelper;

class AreaUpdateHandler implements Handler.Callback {

    final TabQT360wActivity activity;

    AreaUpdateHandler(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public boolean handleMessage(Message message) {
        Bundle mBundle = message.getData();
        activity.mapSent = false;
        activity.areaText.setText(RobotHelper.formatAreaText(activity.context, mBundle.getDouble("area")));
        // Returning false lets the Handler's own handleMessage run as well, as the
        // Handler.Callback contract defines.
        return false;
    }
}
