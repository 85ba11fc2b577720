/*
 * Turns colour-temperature moves on the lamp's picker into white-mode commands that carry the
 * brightness slider's value, and sends each one straight to FiveChannelLampActivity.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.SquareColorPickerView2;

import java.util.HashMap;

class ColorPickerListener implements SquareColorPickerView2.ColorChangeListener {
    final FiveChannelLampActivity activity;

    ColorPickerListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPickStart(SquareColorPickerView2 colorPickerView2) {
    }

    @Override
    public void onColorSelected(SquareColorPickerView2 colorPickerView2, int pos) {
    }

    @Override
    public void onColorChanged(SquareColorPickerView2 colorPickerView2, int pos) {
        // Brightness is floored at 8: a progress of 3 is sent as 8, while 50 is sent unchanged.
        int pro = this.activity.brightnessSeekBar.getProgress();
        if (pro < 8) {
            pro = 8;
        }
        HashMap map = new HashMap<>();
        map.put("working_mode", FiveChannelLampActivity.WHITE_MODE);
        // The RGB and saturation keys are put with null values rather than left out, so they are
        // present in the command but hold no value.
        map.put("color_red_value", null);
        map.put("color_green_value", null);
        map.put("color_blue_value", null);
        map.put("color_saturation", null);
        map.put("white_value", pro);
        // The picker position goes out unchanged as the colour temperature.
        map.put("color_temperature", pos);
        this.activity.sendCommand(map);
    }
}
