/*
 * Offsets the fan and lamp arrow views to their buttons by setting each arrow's left padding to
 * the button's left edge plus half the width difference; for example, left 100, button width 80
 * and arrow width 20 give 130.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.view.View;

import com.selrelor.eziclean.R;

class FanArrowAligner implements Runnable {
    final HumidifierActivity activity;

    FanArrowAligner(HumidifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        View fanView = activity.findViewById(R.id.arrows_fan);
        fanView.setPadding(activity.fanButton.getLeft() + (activity.fanButton.getWidth() - fanView.getWidth()) / 2, 0, 0, 0);

        View lampView = activity.findViewById(R.id.arrows_lamp);
        lampView.setPadding(activity.roundLampButton.getLeft() + (activity.roundLampButton.getWidth() - lampView.getWidth()) / 2, 0, 0, 0);
    }
}
