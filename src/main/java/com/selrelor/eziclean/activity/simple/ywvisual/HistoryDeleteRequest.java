/*
 * Deletes one past clean's map through the cloud service in the background. The request is keyed
 * by the activity's robot and the map name captured when it was created, and onHistoryDeleted
 * receives true or false, reloading the history on success.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONObject;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

/**
 * Deletes one past clean's map.
 */
class HistoryDeleteRequest extends BaseRequest<JSONObject> {
    final HistoricalMapActivity activity;
    private final String mapName;

    HistoryDeleteRequest(HistoricalMapActivity activity, String mapName) {
        this.activity = activity;
        this.mapName = mapName;
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.deleteHistoryMap(activity.robotInfo, mapName);
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> responseBean) {
        activity.onHistoryDeleted(true);
    }

    @Override
    public void onFail(ResponseBean<JSONObject> responseBean) {
        activity.onHistoryDeleted(false);
    }
}
