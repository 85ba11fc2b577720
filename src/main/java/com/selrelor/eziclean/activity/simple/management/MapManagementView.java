package com.selrelor.eziclean.activity.simple.management;

/**
 * The map list screen as MapManagementPresenter drives it.
 */
public interface MapManagementView {

    /** The list was replaced. */
    void notifyDataChanged();

    /** One row changed, at position. */
    void onItemChanged(MapItem item, int position);

    /** Whether the robot took the map the user chose to use. */
    void onMapUseResult(boolean used);

    /** Waits up to timeout seconds for the robot to confirm it uses item. */
    void startMapUseTimeout(int timeout, MapItem item);

    /** The work is done and the screen can close. */
    void onRequestFinish();
}
