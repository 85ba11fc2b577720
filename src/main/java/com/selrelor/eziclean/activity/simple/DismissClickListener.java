/*
 * Cancel button of the push-log dialog; it only closes the dialog and starts no upload.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SRobotDetailActivity activity;

    DismissClickListener(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pushLogDialog.dismiss();
    }
}
