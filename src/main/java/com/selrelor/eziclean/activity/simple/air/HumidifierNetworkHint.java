/*
 * Shows the network-error hint: puts the error string, formatted with the robot's display name,
 * into robotNotWorkText when it exists, then passes networkView to RobotHelper.showViewSlide. The
 * activity posts it five seconds after each update result.
 */
package com.selrelor.eziclean.activity.simple.air;

import com.selrelor.eziclean.R;

import app.robot.util.RobotHelper;

class HumidifierNetworkHint implements Runnable {
    final HumidifierActivity activity;

    HumidifierNetworkHint(HumidifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.robotNotWorkText != null) {
            activity.robotNotWorkText.setText(String.format(
                    activity.getResources().getString(R.string.net_work_error),
                    RobotHelper.getRobotDisplayName(activity.robotInfo)));
        }

        RobotHelper.showViewSlide(activity.networkView);
    }
}
