/*
 * Holds the seven text views of one map row, found once when the holder is created. MapListAdapter
 * sets their text and visibility and attaches the action listeners on each bind.
 */
package app.robot.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrelor.eziclean.R;

/**
 * The views of one map row.
 */
class MapViewHolder extends RecyclerView.ViewHolder {

    final TextView nameText;
    final TextView stateText;
    final TextView useText;
    final TextView saveText;
    final TextView editText;
    final TextView updateText;
    final TextView resetText;

    /**
     * The lookups need R.layout.item_map_list; a different layout yields null fields and a failure
     * on first bind.
     */
    MapViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_map_name);
        stateText = itemView.findViewById(R.id.tv_map_state);
        useText = itemView.findViewById(R.id.tv_map_use);
        saveText = itemView.findViewById(R.id.tv_map_save);
        editText = itemView.findViewById(R.id.tv_map_edit);
        updateText = itemView.findViewById(R.id.tv_map_update);
        resetText = itemView.findViewById(R.id.tv_map_reset);
    }
}
