package com.selrelor.eziclean.activity.simple.management;

/**
 * Told when the user picks an action on a map, and when the live map that would update a saved
 * map is ready to be shown.
 */
public interface MapItemActionListener {

    void onMapAction(MapItem item, MapAction action);

    /** item's map data now holds the robot's live map. */
    void onMapUpdateClick(MapItem item);
}
