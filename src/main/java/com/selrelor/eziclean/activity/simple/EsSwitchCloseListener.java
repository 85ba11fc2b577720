/*
 * Click listener that calls finish on the EsSwitchActivity, whichever view it is attached to.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class EsSwitchCloseListener implements View.OnClickListener {

    final EsSwitchActivity activity;

    EsSwitchCloseListener(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
