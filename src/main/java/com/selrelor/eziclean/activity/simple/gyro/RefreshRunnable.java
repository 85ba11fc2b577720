/*
 * When run, asks the TctSysSettingActivity to rebind its switches, passing true.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class RefreshRunnable implements Runnable {
    final TctSysSettingActivity activity;

    RefreshRunnable(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.bindSwitches(true);
    }
}
