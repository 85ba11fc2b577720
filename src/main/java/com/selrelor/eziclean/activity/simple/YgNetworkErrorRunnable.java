/*
 * Shows the network error for YgVsobsActivity: it fills notWorkText with the error string
 * formatted with the robot's display name, then slides networkView in.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.R;

import app.robot.util.RobotHelper;

class YgNetworkErrorRunnable implements Runnable {
    final YgVsobsActivity activity;

    YgNetworkErrorRunnable(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When notWorkText is null the text update is skipped, but the slide check below still
        // runs.
        if (activity.notWorkText != null) {
            activity.notWorkText.setText(String.format(activity.getResources().getString(R.string.net_work_error), RobotHelper.getRobotDisplayName(activity.robotInfo)));
        }
        // Slides the network view in only if the error view is absent or not VISIBLE.
        if (activity.networkErrorView == null || activity.networkErrorView.getVisibility() != View.VISIBLE) {
            RobotHelper.showViewSlide(activity.networkView);
        }
    }
}
