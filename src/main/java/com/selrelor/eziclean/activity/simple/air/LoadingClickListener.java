/*
 * Toggles the device power when clicked and switches the timer dialog to its loading state until
 * new status arrives.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.view.View;

import app.robot.util.LoadingDialog;

import com.selrelor.eziclean.R;

class LoadingClickListener implements View.OnClickListener {
    final HumidifierActivity activity;

    LoadingClickListener(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    public void onClick(View view) {
        LoadingDialog.show(activity.context, R.string.process_loading, true);
        // The requested state is the opposite of isOff, so each click flips the current power
        // state.
        activity.setPowerAsync(!activity.isOff);
        // The picker and countdown views are hidden and only the loading view is shown. timePicker
        // must already exist, or these calls fail.
        activity.timePicker.getPickerView().setVisibility(View.GONE);
        activity.timePicker.getCountdownView().setVisibility(View.GONE);
        activity.timePicker.getLoadingView().setVisibility(View.VISIBLE);
    }
}
