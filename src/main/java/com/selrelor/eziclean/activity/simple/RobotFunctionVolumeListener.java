/*
 * Sends the volume only when the user lifts their finger from the seek bar, so one drag causes one
 * request, not one per step.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class RobotFunctionVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final RobotFunctionActivity activity;

    RobotFunctionVolumeListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = seekBar.getProgress();
        HashMap params = new HashMap<>();
        // The progress is stored as a boxed Integer, so 7 is sent as the number 7, not the string
        // "7".
        params.put("volume", value);
        activity.sendParams(params);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
