/*
 * Closes the activity's shared dialog when the bound view is clicked, and saves nothing that was
 * typed.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class EsSwitchDismissClickListener implements View.OnClickListener {
    final EsSwitchActivity activity;
    EsSwitchDismissClickListener(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
