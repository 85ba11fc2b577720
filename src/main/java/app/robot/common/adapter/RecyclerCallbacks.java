package app.robot.common.adapter;

import android.view.View;

/**
 * Callbacks of the app's RecyclerView adapters.
 */
public class RecyclerCallbacks {

    /** A click on the item at position (its adapter position at click time). */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, View itemView, T item);
    }
}
