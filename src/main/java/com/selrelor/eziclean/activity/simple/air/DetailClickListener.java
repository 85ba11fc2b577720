/*
 * Opens the robot detail screen when clicked.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;

import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;

class DetailClickListener implements View.OnClickListener {
    final HumidifierActivity activity;

    DetailClickListener(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The robot info is passed as a Parcelable under "intent_bean"; the receiving screen must
        // read that same key.
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.start(activity.context, SRobotDetailActivity.class, bundle);
    }
}
