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

    public String getMap_type() {
        return map_type;
    }

    public void setMap_type(String map_type) {
        this.map_type = map_type;
    }

    public String getMap_id() {
        return map_id;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public List<String> getRoom_names() {
        return room_names;
    }

    public void setRoom_names(List<String> room_names) {
        this.room_names = room_names;
    }
}
