/*
 * Sends the fan level once the user releases the seek bar; moving or starting a drag sends
 * nothing.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.SeekBar;

class GyroH320FanSeekListener implements SeekBar.OnSeekBarChangeListener {

    final GyroH320Activity activity;

    GyroH320FanSeekListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override

    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            int value = seekBar.getProgress();
            // The shared commandParams map is cleared first so only fan_status goes out, holding
            // the progress as a string: progress 2 is sent as "2".
            activity.commandParams.clear();
            String json = String.valueOf(value);
            activity.commandParams.put("fan_status", json);
            activity.sendControlParams(activity.commandParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
