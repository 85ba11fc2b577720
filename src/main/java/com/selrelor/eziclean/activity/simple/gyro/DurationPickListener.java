/*
 * Reacts to the value wheel. It shows the chosen value in tempText, stores it in selectedTemp, and
 * enables the save button once the selection is valid.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import app.wheel.view.listener.OnItemSelectedListener;

import com.selrelor.eziclean.R;

class DurationPickListener implements OnItemSelectedListener {
    final TctEditActivity activity;

    DurationPickListener(TctEditActivity tctEditActivity) {
        activity = tctEditActivity;
    }

    @Override
    public void onItemSelected(View view, int i) {
        activity.tempText.setTextColor(activity.getResources().getColor(R.color.black));
        StringBuilder sb = new StringBuilder();
        // wheel items map to values from 5.0 in steps of 0.5
        sb.append(String.valueOf(((float) (activity.tempWheel.getCurrentItem() + 10)) / 2.0f));
        sb.append("");
        activity.tempText.setText(sb.toString());
        // selectedTemp stores the item plus 10, which is twice the shown value; item 7 stores 17.
        activity.selectedTemp = activity.tempWheel.getCurrentItem() + 10;
        // The button is only ever enabled here and never disabled, so it stays enabled after the
        // first valid selection.
        if (activity.hasValidSelection()) {
            activity.titleView.setRightBtnColor(activity.getResources().getColor(R.color.black));
            activity.titleView.setRightBtnEnable(true);
        }
    }
}
