package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.MapManagementBean;

/**
 * One row of the map list: the stored map and, once loaded, its map data (the robot's map
 * message, for showing it).
 */
public class MapItem {

    /** Map_Id of the robot's current map while it is not saved. */
    public static final String UNSAVED_ID = "-1";
    public static final String STATUS_UNSAVED = "unsaved";

    private final MapManagementBean mapBean;
    private String mapData;

    public MapItem(MapManagementBean mapBean) {
        this.mapBean = mapBean;
    }

    public MapManagementBean getMapBean() {
        return mapBean;
    }

    public String getMapData() {
        return mapData;
    }

    public void setMapData(String mapData) {
        this.mapData = mapData;
    }

    public boolean isUnsaved() {
        return UNSAVED_ID.equalsIgnoreCase(mapBean.getMap_Id()) || STATUS_UNSAVED.equalsIgnoreCase(mapBean.getMap_Status());
    }
}
