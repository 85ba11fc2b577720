/*
 * Passes map view events to LaserVisualActivity. A region reset calls applyRegion(null), a
 * rectangle count of zero shows the add-rectangle hint, and a map change calls updateControlAlpha.
 * Wall added, wall deleted and touch events are ignored.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.yg.mapfactory.model.Wall;
import com.yg.mapfactory.view.WholeMapView.MapViewListener;

import java.util.ArrayList;

import app.map.core.MapImageInfo;

class LaserVisualMapListener implements MapViewListener {

    final LaserVisualActivity activity;

    LaserVisualMapListener(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionReset() {
        activity.applyRegion(null);
    }

    @Override
    public void onWallAdded(int i, Wall wall, ArrayList<Wall> arrayList) {

    }

    @Override
    public void onRectCountChanged(int i) {
        // The hint is shown only when the count is exactly 0, whether it dropped there or started
        // there.
        if (i == 0) {
            activity.laserHintView.setMessage(activity.getResources().getString(R.string.hint_add_rect)).show();
        }
    }

    @Override
    public void onMapChanged(MapImageInfo imgInfo) {
        activity.updateControlAlpha();
    }

    @Override
    public void onMapTouched() {

    }

    @Override
    public void onWallDeleted(int i, Wall wall, ArrayList<Wall> arrayList) {

    }
}
