/*
 * Closes the specific CommonDialog it was built with when its view is clicked, and does nothing
 * else.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.view.dialog.CommonDialog;

class SRobotDialogDismissListener implements View.OnClickListener {
    final SRobotDetailActivity activity;
    final CommonDialog dialog;
    SRobotDialogDismissListener(SRobotDetailActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
