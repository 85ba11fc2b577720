/*
 * Handles the countdown dialog's switch button. It shows a loading dialog and sends the countdown
 * request with the current on state. It then hides the dialog's switch and cancel buttons behind
 * its loading view, so they can't be tapped again while waiting.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

import app.robot.util.LoadingDialog;

import com.selrelor.eziclean.R;

class CountDownClickListener implements View.OnClickListener {
    final SocketMainActivity activity;

    CountDownClickListener(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(activity.context, R.string.process_loading, true);
        activity.sendPowerRequest(activity.isOn);

        activity.countDownDialog.getSwitchButton().setVisibility(View.GONE);
        activity.countDownDialog.getCancelButton().setVisibility(View.GONE);
        activity.countDownDialog.getLoadingView().setVisibility(View.VISIBLE);
    }
}
