/*
 * Upgrade watchdog: when an upgrade began more than 8 minutes ago (480000 ms), it shows a timeout
 * message and resets UpgradeState.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import app.robot.common.util.DialogHelper;

class UpgradeTimeoutRunnable implements Runnable {
    final SRobotVersionStateActivity activity;
    UpgradeTimeoutRunnable(SRobotVersionStateActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        // A start time of zero means no upgrade is being timed, so the check is skipped.
        if (UpgradeState.upgradeStartTime != 0 && (System.currentTimeMillis() - UpgradeState.upgradeStartTime) > 1000 * 60 * 8) {
            DialogHelper.showMessage(activity.context, activity.getResources().getString(R.string.upgrade_time_out), activity.getResources().getString(R.string.upgrade_time_out_r));
            UpgradeState.reset();
        }
        // The activity's check runnable is reposted every 3 s whether or not a timeout fired.
        activity.upgradeHandler.postDelayed(activity.upgradeCheckRunnable, 1000 * 3);
    }
}
