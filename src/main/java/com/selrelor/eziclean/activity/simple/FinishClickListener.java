/*
 * Click handler that finishes FiveChannelLampActivity, closing the lamp screen.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FiveChannelLampActivity activity;

    FinishClickListener(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
