/*
 * Holds a list of MapManagementBean entries alongside the inherited result fields; the list stays
 * null unless something fills it.
 */
package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import java.util.List;

/**
 * Reply of get_reuse_map_list: the device's stored maps.
 */
public class MapManagementResponse extends BaseLambdaResultInfo {
    private List<MapManagementBean> Map_List;

    public List<MapManagementBean> getMap_List() {
        return Map_List;
    }
}
