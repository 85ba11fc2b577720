/*
 * Stores the picked countdown label and its index on the activity. Nothing is sent here; the
 * dialog's switch button does that.
 */
package com.selrelor.eziclean.activity.socket;

import com.selrelor.eziclean.view.dialog.TimePickerDialog;

class CountDownTimeSelectListener implements TimePickerDialog.TimeSelectListener {
    final SocketMainActivity activity;

    CountDownTimeSelectListener(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String selection, int index) {
        activity.countDownText = selection;
        activity.selectedIndex = index;
    }
}
