/*
 * Click listener that asks the robot to play a test sound by sending audition_sound set to "test"
 * through sendParams.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import java.util.HashMap;

class RobotFunctionAuditionListener implements View.OnClickListener {

    final RobotFunctionActivity activity;

    RobotFunctionAuditionListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HashMap params = new HashMap<>();
        params.put("audition_sound", "test");
        activity.sendParams(params);
    }
}
