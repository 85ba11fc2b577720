/*
 * Opens the robot detail screen from the visual screen's title bar, passing the robot along as a
 * Parcelable extra.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.os.Bundle;
import android.view.View;

import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;

import app.robot.util.ActivityNavigator;

/**
 * Title bar settings button: opens the robot's settings with the robot under "intent_bean".
 */
class SettingClickListener implements View.OnClickListener {
    final X6VisualActivity activity;

    SettingClickListener(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // robotInfo is read on each click, so the detail screen gets the robot the activity holds
        // at the moment of the tap.
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.start(activity.context, SRobotDetailActivity.class, bundle);
    }
}
