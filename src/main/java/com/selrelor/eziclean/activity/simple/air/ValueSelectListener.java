/*
 * Stores the countdown choice made in the time picker dialog on the activity.
 */
package com.selrelor.eziclean.activity.simple.air;

import com.selrelor.eziclean.view.dialog.TimePickerDialog;

class ValueSelectListener implements TimePickerDialog.OnSelectListener {
    final HumidifierActivity activity;

    ValueSelectListener(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    @Override
    public void onSelected(String label, int i) {
        activity.countdownLabel = label;
        // The index is kept for AddCountdownTask, which uses it to look up the duration in
        // minuteOptions.
        activity.countdownValue = i;
    }
}
