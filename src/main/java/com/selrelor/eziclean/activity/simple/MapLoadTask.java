/*
 * Runnable that asks the presenter to load whichever map is selected in the activity when it runs.
 */
package com.selrelor.eziclean.activity.simple;

class MapLoadTask implements Runnable {
    final MapManagementActivity activity;

    MapLoadTask(MapManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.presenter.loadMap(this.activity.selectedMap);
    }
}
