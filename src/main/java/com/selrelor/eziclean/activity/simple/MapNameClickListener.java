/*
 * Copies a name from one map item to another: on click it reads the map name of mapItem and
 * applies it to targetMapItem through the presenter.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapItem;

class MapNameClickListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final MapItem mapItem;
    final MapItem targetMapItem;

    MapNameClickListener(MapManagementActivity activity, MapItem mapItem, MapItem targetMapItem) {
        this.activity = activity;
        this.mapItem = mapItem;
        this.targetMapItem = targetMapItem;
    }

    @Override
    public void onClick(View v) {
        // mapItem must carry a map bean, because getMapBean is dereferenced without a check.
        String mapName = mapItem.getMapBean().getMap_Name();
        activity.presenter.applyMapName(mapName, targetMapItem);
    }
}
