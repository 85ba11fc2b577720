/*
 * On click, shows a loading dialog and resends the activity's current setTemp with forceRefresh
 * false; this listener never dismisses the dialog itself.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import app.robot.util.LoadingDialog;

class RefreshClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        LoadingDialog.show(activity.context, "loading...", false);
        activity.sendTemp(activity.setTemp, false);
    }
    
    final TemperaRobotActivity activity;

    RefreshClickListener(TemperaRobotActivity activity)
    {
        this.activity = activity;
    }
}
