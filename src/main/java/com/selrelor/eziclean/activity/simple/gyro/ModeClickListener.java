/*
 * On click, restores setTemp to lastSetTemp, the value last confirmed by
 * TemperatureControlRequest, then switches the view visibilities and the title back to the mode
 * state.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class ModeClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.setTemp = activity.lastSetTemp;
        activity.setVisibilities(View.VISIBLE, View.GONE);
        activity.setTitleMode(true);
    }

    ModeClickListener(TemperaRobotActivity activity)
    {
        this.activity = activity;
    }
    
    final TemperaRobotActivity activity;
}
