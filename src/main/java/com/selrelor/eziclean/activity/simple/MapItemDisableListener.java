/*
 * Click handler bound to one MapItem: a click passes that item to activity.presenter.useMap, so
 * each list item needs its own instance.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapItem;

class MapItemDisableListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final MapItem mapItem;

    MapItemDisableListener(MapManagementActivity activity, MapItem mapItem) {
        this.activity = activity;
        this.mapItem = mapItem;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.useMap(mapItem);
    }
}
