/*
 * Runnable that calls the activity's loadMap each time it runs.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class LoadMapRunnable implements Runnable {

    final TabQT360wActivity activity;

    LoadMapRunnable(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public void run() {
        activity.loadMap();
    }
}
