/*
 * Opens the robot detail screen on click, passing the activity's robotInfo as a Parcelable under
 * the key "intent_bean", which the receiving screen has to read under that same key.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;

import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;

class DetailClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.startActivity(activity.context, SRobotDetailActivity.class, bundle);
    }

    DetailClickListener(TemperaRobotActivity activity)
    {
        this.activity = activity;
    }
    
    final TemperaRobotActivity activity;
}
