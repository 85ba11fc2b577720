/*
 * Fetches the map of one past clean from the cloud and hands it to
 * HistoricalMapActivity.showHistoryMap under that clean's name, whether the fetch worked or not.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.SpecifyHistoryMapResponse;

import app.cloud.iot.RobotCloudService;
import app.map.core.MapParser;
import app.robot.common.net.BaseRequest;

/**
 * One past clean's map.
 */
class HistoryMapRequest extends BaseRequest<SpecifyHistoryMapResponse> {
    final HistoricalMapActivity activity;
    private final String mapName;

    HistoryMapRequest(HistoricalMapActivity activity, String mapName) {
        this.activity = activity;
        this.mapName = mapName;
    }

    @Override
    public ResponseBean<SpecifyHistoryMapResponse> sendRequest() {
        return RobotCloudService.getSpecifyHistoryMap(activity.robotInfo, mapName);
    }

    @Override
    public void onSuccess(ResponseBean<SpecifyHistoryMapResponse> responseBean) {
        // The reply's packed map bytes go through MapParser.unpack before display, and mapName is
        // passed back with the map just as on failure.
        activity.showHistoryMap(mapName, MapParser.unpack(responseBean.getObject().getMap_Data()));
    }

    @Override
    public void onFail(ResponseBean<SpecifyHistoryMapResponse> responseBean) {
        // A null map marks the failure, but the screen still gets the same call with the clean's
        // name.
        activity.showHistoryMap(mapName, null);
    }
}
