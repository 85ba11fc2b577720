/*
 * Click handler bound to one MapItem: a click opens the activity's edit-map-name dialog for that
 * item instead of calling the presenter directly.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapItem;

class MapItemRemoveListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final MapItem mapItem;

    MapItemRemoveListener(MapManagementActivity activity, MapItem mapItem) {
        this.activity = activity;
        this.mapItem = mapItem;
    }

    @Override
    public void onClick(View v) {
        activity.showEditMapNameDialog(mapItem);
    }
}
