/*
 * A request for the edit screen. sendRequest asks the reuse-map store for the activity's robot and
 * map. The callbacks then hand the activity either the unpacked map data or null.
 */
package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.SpecifiedReuseMapResponse;

import app.cloud.iot.RobotCloudService;
import app.map.core.MapParser;
import app.robot.common.net.BaseRequest;

/**
 * Loads the edited map's data from the reuse-map store.
 */
class EditMapLoadRequest extends BaseRequest<SpecifiedReuseMapResponse> {
    final MapManagementEditActivity activity;

    EditMapLoadRequest(MapManagementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<SpecifiedReuseMapResponse> sendRequest() {
        return RobotCloudService.getSpecifiedReuseMap(activity.robotInfo, activity.mapBean);
    }

    @Override
    public void onSuccess(ResponseBean<SpecifiedReuseMapResponse> responseBean) {
        // The map data is unpacked here and handed over as a string; parsing it is left to
        // showMap.
        activity.showMap(MapParser.unpack(responseBean.getObject().getMap_Data()));
    }

    @Override
    public void onFail(ResponseBean<SpecifiedReuseMapResponse> responseBean) {
        // A failure still reaches showMap, with null in place of the map data.
        activity.showMap(null);
    }
}
