/*
 * Click listener that calls finish on the RobotFunctionActivity, whichever view it is attached to.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class RobotFunctionCloseListener implements View.OnClickListener {

    final RobotFunctionActivity activity;

    RobotFunctionCloseListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
