/*
 * Reads the robot's cleaning totals from the cloud for HistoricalMapActivity, then starts loading
 * the list of past cleans whether or not the totals arrived.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.ResponseBean;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

/**
 * The robot's cleaning totals; the list of cleans is loaded after them.
 */
class HistoryStatisticsRequest extends BaseRequest<HistoryMapStatisticsResponse> {
    final HistoricalMapActivity activity;

    HistoryStatisticsRequest(HistoricalMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<HistoryMapStatisticsResponse> sendRequest() {
        return RobotCloudService.getHistoryMapStatistics(activity.robotInfo);
    }

    @Override
    public void onSuccess(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
        activity.showStatistics(responseBean.getObject());
        // The list is only requested after the totals are shown, so the two cloud reads run one
        // after the other.
        activity.loadHistoryList();
    }

    @Override
    public void onFail(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
        // A failed read shows no totals but still loads the list.
        activity.loadHistoryList();
    }
}
