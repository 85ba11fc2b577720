package com.selrelor.eziclean.activity.simple.ywvisual;

import java.util.HashMap;
import java.util.Map;

/**
 * The last map each robot screen showed (ProMapData or FlowMapData), by thing name, so that a screen
 * opened again starts with it. Kept in memory; the main screen clears it when it closes.
 */
public class MapDataCache {
    private static final MapDataCache INSTANCE = new MapDataCache();

    private final Map<String, Object> maps = new HashMap<>();

    public static MapDataCache getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String thingName) {
        return maps.get(thingName);
    }

    public synchronized void put(String thingName, Object mapData) {
        maps.put(thingName, mapData);
    }

    /** Forgets the map of one robot (its map was cleared). */
    public synchronized void clear(String thingName) {
        maps.remove(thingName);
    }

    public void clearMap(String thingName) {
        clear(thingName);
    }

    public synchronized void clear() {
        maps.clear();
    }
}
