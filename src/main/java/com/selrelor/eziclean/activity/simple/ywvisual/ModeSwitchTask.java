/*
 * Toggles cleaning from the robot's current state: a busy robot goes to the stop-clean state, an
 * idle one to the start-clean state.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * 模式切换任务
 */
class ModeSwitchTask implements Runnable {

    final X6VisualActivity activity;

    ModeSwitchTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isRobotBusy()) {
            activity.setStopCleanState();
        } else {
            activity.setStartCleanState();
        }
    }
}
