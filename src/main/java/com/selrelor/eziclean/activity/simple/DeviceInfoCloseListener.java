/*
 * Click handler that closes its DeviceInfoActivity by calling finish on it.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class DeviceInfoCloseListener implements View.OnClickListener {
    final DeviceInfoActivity activity;

    DeviceInfoCloseListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
