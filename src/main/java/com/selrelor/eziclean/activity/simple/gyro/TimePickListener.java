/*
 * Reacts to the hour and minute wheels. It stores the picked time, shows it as "HH:MM", and
 * enables the save button once the selection is valid.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import app.wheel.view.listener.OnItemSelectedListener;

import com.selrelor.eziclean.R;

class TimePickListener implements OnItemSelectedListener {
    final TctEditActivity activity;

    TimePickListener(TctEditActivity tctEditActivity) {
        activity = tctEditActivity;
    }

    @Override
    public void onItemSelected(View view, int i) {
        activity.timeText.setTextColor(activity.getResources().getColor(R.color.black));
        // The hour is the wheel index itself, while the minute comes from the minuteValues table.
        activity.selectedHour = activity.hourWheel.getCurrentItem();
        // If the minute index is past the table, selectedHour is still updated, but the minute and
        // the text keep their old values.
        if (activity.minuteWheel.getCurrentItem() < activity.minuteValues.length) {
            activity.selectedMinute = activity.minuteValues[activity.minuteWheel.getCurrentItem()];
            StringBuilder sb = new StringBuilder();
            // The "%02d" format pads both parts; hour 7 with minute value 5 shows "07:05".
            sb.append(String.format("%02d", new Object[]{Integer.valueOf(activity.hourWheel.getCurrentItem())}));
            sb.append(":");
            sb.append(String.format("%02d", new Object[]{Integer.valueOf(activity.minuteValues[activity.minuteWheel.getCurrentItem()])}));
            activity.timeText.setText(sb.toString());
        }
        // As with the value wheel, this only enables the save button; it never disables it.
        if (activity.hasValidSelection()) {
            activity.titleView.setRightBtnColor(activity.getResources().getColor(R.color.black));
            activity.titleView.setRightBtnEnable(true);
        }
    }
}
