/*
 * A click listener bound at construction to one model activity; onClick finishes that activity.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

/**
 * Any click closes the TemperaCtrlModelActivity passed in at construction.
 */
class TemperaCtrlModelCloseListener
    implements android.view.View.OnClickListener
{

    /**
     * No result is set before finishing.
     */
    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    TemperaCtrlModelCloseListener(TemperaCtrlModelActivity modelActivity)
    {
    	activity = modelActivity;
    }
    final TemperaCtrlModelActivity activity;
}
