/*
 * Volume slider listener that sends only the final value. On release it reads the bar's progress
 * and sends a one-entry map keyed volume through sendSettings. Positions passed while dragging
 * send nothing.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class SRobotVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final SRobotDetailActivity activity;

    SRobotVolumeListener(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int volume = seekBar.getProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("volume", volume);
        activity.sendSettings(params);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
}
