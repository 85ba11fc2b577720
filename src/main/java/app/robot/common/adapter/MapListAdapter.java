/*
 * Fills each map row from the shared maps list and decides per row which action buttons exist.
 * onBindViewHolder reads the item's saved flag and in-use flag, then bind shows or removes each
 * button and attaches a fresh click listener that carries the item and action. Clicks go only to
 * the listener passed in.
 */
package app.robot.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.management.MapAction;
import com.selrelor.eziclean.activity.simple.management.MapItem;
import com.selrelor.eziclean.activity.simple.management.MapItemActionListener;
import com.selrelor.eziclean.model.RobotInfo;

import java.util.ArrayList;

/**
 * Rows of a robot's stored maps: name, state and the actions the map's state allows. An unsaved
 * map can be saved or reset; a saved map used, edited, updated from the live map or reset.
 */
public class MapListAdapter extends RecyclerView.Adapter<MapViewHolder> {

    private final Context context;
    private final ArrayList<MapItem> maps;
    private final MapItemActionListener listener;

    public MapListAdapter(Context context, ArrayList<MapItem> maps, MapItemActionListener listener, RobotInfo robotInfo) {
        this.context = context;
        this.maps = maps;
        this.listener = listener;
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapViewHolder(LayoutInflater.from(context).inflate(R.layout.item_map_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MapViewHolder holder, int position) {
        MapItem item = maps.get(position);
        String name = item.getMapBean().getMap_Name();
        boolean unsaved = item.isUnsaved();
        // An unsaved map always shows the placeholder title, even if its bean carries a name.
        if (unsaved) {
            holder.nameText.setText(R.string.map_unsaved);
        } else {
            // An empty or null name falls back to the no-name text so the row is never blank.
            holder.nameText.setText(TextUtils.isEmpty(name) ? context.getString(R.string.map_no_name) : name);
        }
        if (item.getMapBean().isIn_Use()) {
            holder.stateText.setText(R.string.map_in_use);
        } else {
            // The state text is cleared explicitly because rows are recycled and may still hold
            // "in use" from another map.
            holder.stateText.setText("");
        }
        // Use is offered only for a saved map that is not already in use; reset is shown for every
        // row.
        bind(holder.useText, item, MapAction.MAP_USE, !unsaved && !item.getMapBean().isIn_Use());
        bind(holder.saveText, item, MapAction.MAP_SAVE, unsaved);
        bind(holder.editText, item, MapAction.EDIT, !unsaved);
        bind(holder.updateText, item, MapAction.MAP_UPDATE, !unsaved);
        bind(holder.resetText, item, MapAction.MAP_RESET, true);
    }

    /**
     * Hidden buttons get a null listener, so a recycled row cannot fire an action for the map it
     * showed before.
     */
    private void bind(View button, MapItem item, MapAction action, boolean shown) {
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(shown ? new MapActionClickListener(listener, item, action) : null);
    }

    @Override
    public int getItemCount() {
        return maps.size();
    }
}
