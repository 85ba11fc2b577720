/*
 * Slider listener for the white level. Progress is kept in pendingGreen while dragging, and on
 * release a one-entry map keyed white_value goes to sendCommand.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class FiveChannelWhiteListener implements SeekBar.OnSeekBarChangeListener {
    final FiveChannelLampActivity activity;
    FiveChannelWhiteListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.pendingGreen = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values below 8 are raised to 8 before sending, so a release at 3 sends 8, and the raised
        // value also stays in pendingGreen.
        if (activity.pendingGreen < 8) {
            activity.pendingGreen = 8;
        }
        HashMap<String, Object> mCmdMap = new HashMap<String, Object>();
        mCmdMap.put("white_value", activity.pendingGreen);
        activity.sendCommand(mCmdMap);
    }
}
