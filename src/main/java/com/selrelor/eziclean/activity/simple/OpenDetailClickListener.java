/*
 * Opens SRobotDetailActivity for the laser screen's device, passing robotInfo under the
 * "intent_bean" key that the screens here read from their intents.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;

class OpenDetailClickListener implements View.OnClickListener {
    final LaserVisualActivity activity;
    OpenDetailClickListener(LaserVisualActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.start(activity.context, SRobotDetailActivity.class, bundle);
    }
}
