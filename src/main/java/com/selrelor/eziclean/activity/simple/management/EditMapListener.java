package com.selrelor.eziclean.activity.simple.management;

import com.yg.mapfactory.view.WholeMapView;

/**
 * Room selection on the edit screen enables or dims "add wall".
 */
class EditMapListener implements WholeMapView.MapViewListener {
    final MapManagementEditActivity activity;

    EditMapListener(MapManagementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPartitionSelected() {
        activity.refreshAddWall();
    }
}
