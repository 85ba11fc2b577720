/*
 * Tracks the brightness slider: each progress change is stored in brightnessPercent, and the lamp
 * color is sent only when the touch ends.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

class FiveChannelColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FiveChannelLampActivity activity;
    FiveChannelColorSeekListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.brightnessPercent = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When lampColorRgb is -1, releasing the slider sends nothing, and the new brightness only
        // stays in brightnessPercent.
        if (-1 != activity.lampColorRgb) {
            activity.sendLampColor();
        }
    }
}
