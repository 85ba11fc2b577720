/*
 * Handles the cancel tap in the countdown dialog. It asks the activity to cancel the countdown,
 * then hides the picker and cancel views and shows the loading view while that runs.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

class CountdownViewClickListener implements View.OnClickListener {

    final SocketMainActivity activity;

    CountdownViewClickListener(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelCountDown();
        activity.countDownDialog.getPickerView().setVisibility(View.GONE);
        activity.countDownDialog.getCancelView().setVisibility(View.GONE);
        activity.countDownDialog.getLoadingView().setVisibility(View.VISIBLE);
    }
}
