/*
 * Handles taps on the four preset colour buttons of LampRobotActivity. It picks the preset for the
 * tapped view, marks that view as selected, loads the colour into the picker, then runs the
 * activity's own colour-change handling.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;
import android.widget.ImageView;

import com.selrelor.eziclean.R;

class LampColorClickListener implements View.OnClickListener {
    final LampRobotActivity activity;

    LampColorClickListener(LampRobotActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // An id outside the four cases leaves the colour code at 0.
        int colorCode = 0;
        switch (v.getId()) {
            // Buttons map to colorPresets in reverse order: w to index 0, r to 1, g to 2, b to 3.
            case R.id.lamp_view_b:
                colorCode = this.activity.colorPresets[3];
                break;
            case R.id.lamp_view_g:
                colorCode = this.activity.colorPresets[2];
                break;
            case R.id.lamp_view_r:
                colorCode = this.activity.colorPresets[1];
                break;
            case R.id.lamp_view_w:
                colorCode = this.activity.colorPresets[0];
                break;
        }
        // The selected button is shown by disabling it; the previous one is enabled again, so only
        // one is disabled at a time.
        if (this.activity.selectedView != null) {
            this.activity.selectedView.setEnabled(true);
        }
        this.activity.selectedView = (ImageView) v;
        this.activity.selectedView.setEnabled(false);
        // Brightness is read before setColor and written back after it, so the picker ends with
        // the preset colour at its previous brightness.
        float currentBrightness = this.activity.colorPicker.getBrightness();
        this.activity.colorPicker.setColor(colorCode, this.activity);
        this.activity.colorPicker.setBrightness(currentBrightness, this.activity, -1);
        this.activity.onColorChanged(this.activity.colorPicker, 1, 1);
    }
}
