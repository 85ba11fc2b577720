/*
 * Forwards each click on the admin step's Next button to DeployAdminActivity.next, which carries
 * the robot id on to the Wi-Fi step.
 */
package com.selrelor.eziclean.activity.deploy;

import android.view.View;

/**
 * Next on the admin step.
 */
class DeployNextClickListener implements View.OnClickListener {
    final DeployAdminActivity activity;

    DeployNextClickListener(DeployAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.next();
    }
}
