/*
 * Runnable bound to a PBRobotActivity; its run method performs no work.
 */
package com.selrelor.eziclean.activity.simple;

class PBRobotNoopRunnable implements Runnable {

    final PBRobotActivity activity;

    PBRobotNoopRunnable(PBRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
