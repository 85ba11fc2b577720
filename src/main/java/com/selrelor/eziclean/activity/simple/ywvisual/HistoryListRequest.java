/*
 * Fetches the first page of past cleans in the background: offset 0 and at most PAGE_SIZE entries
 * for the activity's robot. The list goes to showHistories, and a failure passes null so the
 * screen empties its list.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.HistoryMapListResponse;
import com.selrelor.eziclean.model.ResponseBean;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

/**
 * The first page of the robot's past cleans.
 */
class HistoryListRequest extends BaseRequest<HistoryMapListResponse> {
    final HistoricalMapActivity activity;

    HistoryListRequest(HistoricalMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<HistoryMapListResponse> sendRequest() {
        return RobotCloudService.getHistoryMapList(activity.robotInfo, 0, HistoricalMapActivity.PAGE_SIZE);
    }

    @Override
    public void onSuccess(ResponseBean<HistoryMapListResponse> responseBean) {
        // A successful response is expected to carry an object; a null list inside it is shown as
        // empty.
        activity.showHistories(responseBean.getObject().getHistory_Map_List());
    }

    @Override
    public void onFail(ResponseBean<HistoryMapListResponse> responseBean) {
        activity.showHistories(null);
    }
}
