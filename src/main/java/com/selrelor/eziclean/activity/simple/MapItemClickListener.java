/*
 * Click listener bound at construction to one map item. Each click passes that same item to the
 * map management presenter, so a row always reports its own item.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapItem;

class MapItemClickListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final MapItem mapItem;

    MapItemClickListener(MapManagementActivity activity, MapItem mapItem) {
        this.activity = activity;
        this.mapItem = mapItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.presenter.handleItemClick(this.mapItem);
    }
}
