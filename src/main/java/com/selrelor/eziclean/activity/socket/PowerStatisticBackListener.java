/*
 * Title-bar back button handler that closes the power statistics screen by finishing its activity.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

class PowerStatisticBackListener implements View.OnClickListener {
    final PowerStatisticActivity activity;

    PowerStatisticBackListener(PowerStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
