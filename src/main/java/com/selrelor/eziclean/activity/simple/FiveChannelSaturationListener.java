/*
 * Slider listener for color saturation. Each progress value is kept in the activity's pendingRed
 * field, and on release a one-entry command map keyed color_saturation is sent through
 * sendCommand.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class FiveChannelSaturationListener implements SeekBar.OnSeekBarChangeListener {
    final FiveChannelLampActivity activity;
    FiveChannelSaturationListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.pendingRed = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A fresh map is built on each release, so each command carries only the saturation value.
        HashMap<String, Object> mCmdMap2 = new HashMap<String, Object>();
        mCmdMap2.put("color_saturation", activity.pendingRed);
        activity.sendCommand(mCmdMap2);
    }
}
