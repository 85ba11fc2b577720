/*
 * Repeats the last control command while titleFixed is set.
 */
package com.selrelor.eziclean.activity.simple;

class LaserVisualPollTask implements Runnable {

    final LaserVisualActivity activity;

    LaserVisualPollTask(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pending refreshTask is always removed first. When titleFixed is false the run stops
        // there, so nothing is resent or rescheduled.
        activity.mainHandler.removeCallbacks(activity.refreshTask);
        if (activity.titleFixed) {
            activity.robotCommander.sendControl(activity.robotInfo.getThing_Name(), activity.thingNameCopy);
            // The command is resent using thingNameCopy, and refreshTask is posted again 250 ms
            // later.
            activity.mainHandler.postDelayed(activity.refreshTask, 250);
        }
    }
}
