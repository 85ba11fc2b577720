/*
 * Fetches the robot's stored-map list, then fetches each entry's reuse map in turn and unpacks its
 * data into a MapItem. The presenter receives the whole list through onMapsLoaded, or null on
 * failure, which it shows as an empty list.
 */
package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.MapManagementResponse;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.SpecifiedReuseMapResponse;

import java.util.ArrayList;

import app.cloud.iot.RobotCloudService;
import app.map.core.MapParser;
import app.robot.common.net.BaseRequest;

/**
 * Loads the robot's stored maps and each one's map data.
 */
class MapListRequest extends BaseRequest<ArrayList<MapItem>> {

    private final MapManagementPresenter presenter;
    private final RobotInfo robotInfo;

    MapListRequest(MapManagementPresenter presenter, RobotInfo robotInfo) {
        this.presenter = presenter;
        this.robotInfo = robotInfo;
    }

    @Override
    public ResponseBean<ArrayList<MapItem>> sendRequest() {
        ResponseBean<ArrayList<MapItem>> result = new ResponseBean<>();
        ResponseBean<MapManagementResponse> list = RobotCloudService.getMapManagementList(robotInfo);
        // The result is returned without setStatusOK, so it carries no object and is not marked
        // OK.
        if (!list.isStatusOK()) {
            return result;
        }
        ArrayList<MapItem> items = new ArrayList<>();
        // A null map list still ends in success, with an empty item list.
        if (list.getObject().getMap_List() != null) {
            for (MapManagementBean bean : list.getObject().getMap_List()) {
                MapItem item = new MapItem(bean);
                // One call per stored map, run in sequence, so three maps cost four calls in all.
                ResponseBean<SpecifiedReuseMapResponse> map = RobotCloudService.getSpecifiedReuseMap(robotInfo, bean);
                // A map whose data fails to load is still listed, with null map data, so one bad
                // map does not drop the others.
                if (map.isStatusOK()) {
                    item.setMapData(MapParser.unpack(map.getObject().getMap_Data()));
                }
                items.add(item);
            }
        }
        result.setObject(items);
        result.setStatusOK();
        return result;
    }

    @Override
    public void onSuccess(ResponseBean<ArrayList<MapItem>> responseBean) {
        presenter.onMapsLoaded(responseBean.getObject());
    }

    @Override
    public void onFail(ResponseBean<ArrayList<MapItem>> responseBean) {
        presenter.onMapsLoaded(null);
    }
}
