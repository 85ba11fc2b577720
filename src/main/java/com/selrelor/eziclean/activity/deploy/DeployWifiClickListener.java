/*
 * Serves both the Deploy and Done buttons of the Wi-Fi step, telling them apart by view id and
 * calling the matching activity method.
 */
package com.selrelor.eziclean.activity.deploy;

import android.view.View;

import com.selrelor.eziclean.R;

/**
 * Deploy and Done on the Wi-Fi step.
 */
class DeployWifiClickListener implements View.OnClickListener {
    final DeployWifiActivity activity;

    DeployWifiClickListener(DeployWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.deploy_wifi_btn_deploy) {
            activity.deploy();
        } else if (v.getId() == R.id.deploy_wifi_btn_done) {
            activity.done();
        }
    }
}
