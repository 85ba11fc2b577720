/*
 * Title-bar settings handler. It puts the activity's robotInfo, read at click time, into a bundle
 * under "intent_bean" and opens SRobotDetailActivity with it.
 */
package com.selrelor.eziclean.activity.socket;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;

import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;

class SocketSettingClickListener implements View.OnClickListener {
    final SocketMainActivity activity;

    SocketSettingClickListener(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.startWithBundle(activity.context, SRobotDetailActivity.class, bundle);
    }
}
