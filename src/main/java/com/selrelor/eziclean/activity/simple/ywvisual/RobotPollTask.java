package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Reads the robot's shadow and reads it again every 15 s while the screen is shown.
 */
class RobotPollTask implements Runnable {
    final X6VisualActivity activity;

    RobotPollTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.robotCtrl != null) {
            activity.robotCtrl.refreshThing(activity.thingName);
        }
        activity.scheduleRobotPoll(true);
    }
}
