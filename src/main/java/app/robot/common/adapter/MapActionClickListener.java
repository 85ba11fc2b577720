/*
 * Binds one map row's action button to its item and action, so a click reports that pair to the
 * screen's listener without any position lookup.
 */
package app.robot.common.adapter;

import android.view.View;

import com.selrelor.eziclean.activity.simple.management.MapAction;
import com.selrelor.eziclean.activity.simple.management.MapItem;
import com.selrelor.eziclean.activity.simple.management.MapItemActionListener;

/**
 * One action button of a map row.
 */
class MapActionClickListener implements View.OnClickListener {

    private final MapItemActionListener listener;
    private final MapItem item;
    private final MapAction action;

    MapActionClickListener(MapItemActionListener listener, MapItem item, MapAction action) {
        this.listener = listener;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // The item and action are the ones captured at bind time; a rebind replaces this object
        // rather than changing it.
        listener.onMapAction(item, action);
    }
}
