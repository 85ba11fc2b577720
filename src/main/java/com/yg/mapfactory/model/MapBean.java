package com.yg.mapfactory.model;

import java.util.List;

/**
 * A parsed map message: the laser map plus what the message says about itself (its kind, the
 * map's id and the names of its rooms).
 */
public class MapBean extends LaserMapData {

    private String map_type;
    private String map_id;
    private List<String> room_names;

    public void setMap_type(String map_type) {
        this.map_type = map_type;
    }

    public List<String> getRoom_names() {
        return room_names;
    }
}
