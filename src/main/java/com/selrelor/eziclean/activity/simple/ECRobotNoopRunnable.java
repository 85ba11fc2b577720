/*
 * Runnable bound to an ECRobotActivity; its run method performs no work.
 */
package com.selrelor.eziclean.activity.simple;

class ECRobotNoopRunnable implements Runnable {

    final ECRobotActivity activity;

    ECRobotNoopRunnable(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
