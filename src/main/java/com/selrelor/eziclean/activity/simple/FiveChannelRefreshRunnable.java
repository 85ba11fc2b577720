/*
 * Delayed task that ends the wait after a lamp command: it clears commandPending, sets
 * networkCheckPending, then redraws from the lamp state, reversing the flags
 * FiveChannelUpdateCallback sets on success.
 */
package com.selrelor.eziclean.activity.simple;

class FiveChannelRefreshRunnable implements Runnable {
    final FiveChannelLampActivity activity;

    FiveChannelRefreshRunnable(FiveChannelLampActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.commandPending = false;
        this.activity.networkCheckPending = true;
        this.activity.refreshLampState();
    }
}
