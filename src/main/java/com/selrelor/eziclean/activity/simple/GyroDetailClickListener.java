/*
 * Opens SRobotDetailActivity when clicked, passing activity.robotInfo as a Parcelable under the
 * "intent_bean" key in the extras bundle.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;

class GyroDetailClickListener implements View.OnClickListener {
    final GyroH320Activity activity;

    GyroDetailClickListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.startActivity(activity.context, SRobotDetailActivity.class, bundle);
    }
}
