/*
 * Forwards a finished pick from the square color picker: the color is stored in lampColorRgb and
 * sent at once with sendLampColor. Start and in-progress changes are ignored, so dragging sends
 * nothing until a color is selected.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.SquareColorPickerView;

class FiveChannelColorPickerListener implements SquareColorPickerView.SquareColorPickerCallback {
    final FiveChannelLampActivity activity;
    FiveChannelColorPickerListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(SquareColorPickerView squareColorPickerView, int color) {
        activity.lampColorRgb = color;
        activity.sendLampColor();
    }

    @Override
    public void onPickStarted(SquareColorPickerView squareColorPickerView) {

    }

    @Override
    public void onColorChanging(SquareColorPickerView squareColorPickerView, int color) {

    }
}
