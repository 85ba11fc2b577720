/*
 * Runnable that calls activity.requestStatus() each time it runs.
 */
package com.selrelor.eziclean.activity.simple;

class FlowMapRunnable implements Runnable {

    final FlowMapActivity activity;

    FlowMapRunnable(FlowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestStatus();
    }
}
