/*
 * Reloads the device status when clicked and puts the timer dialog into its loading state.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HumidifierActivity activity;

    RefreshClickListener(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    public void onClick(View view) {
        activity.requestStatusUpdate();
        // The same view switch as the power toggle is used: the picker and countdown are hidden
        // and the loading view is shown.
        activity.timePicker.getPickerView().setVisibility(View.GONE);
        activity.timePicker.getCountdownView().setVisibility(View.GONE);
        activity.timePicker.getLoadingView().setVisibility(View.VISIBLE);
    }
}
