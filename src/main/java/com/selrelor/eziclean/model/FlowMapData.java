package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.awsInfo.ThingHandleInfo;
import java.util.List;

/**
 * A flow-map message from the server topic (Gson): cleaned area (m2), clean time (s) and the map
 * packets; the thing name is set from the topic.
 */
public class FlowMapData extends ThingHandleInfo {
    private String thingName;
    private int clean_area_m2;
    private int clean_time_s;
    private List<MapDataBean> map_data;

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public List<MapDataBean> getMap_data() {
        return map_data;
    }

    /**
     * One map packet: index and Base64 x, y and point-type bytes.
     */
    public static class MapDataBean {
        private int packet_index;
        private String x_info;
        private String y_info;
        private String map_data;

        public int getPacket_index() {
            return packet_index;
        }

        public String getX_info() {
            return x_info;
        }

        public String getY_info() {
            return y_info;
        }

        public String getMap_data() {
            return map_data;
        }
    }
}
