package app.robot.adapter;

import app.robot.common.adapter.RecyclerCallbacks;

/**
 * Item clicks of a RecyclerView list; the listener is the one RecyclerCallbacks declares.
 */
public class RecyclerClickHelper {

    public interface OnItemClickListener<T> extends RecyclerCallbacks.OnItemClickListener<T> {
    }
}
