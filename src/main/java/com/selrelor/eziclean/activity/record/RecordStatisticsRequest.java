/*
 * Fetches the cleaning statistics for RecordDetailActivity's robot and passes them to
 * showStatistics. Success and failure both dismiss the loading dialog that init showed before
 * starting this request.
 */
package com.selrelor.eziclean.activity.record;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.HistoryMapStatisticsResponse;
import com.selrelor.eziclean.model.ResponseBean;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.ToastUtils;

/**
 * Loads the robot's cleaning statistics; a failure leaves the placeholders and shows a toast.
 */
class RecordStatisticsRequest extends BaseRequest<HistoryMapStatisticsResponse> {
    final RecordDetailActivity activity;

    RecordStatisticsRequest(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
        LoadingDialog.dismiss();
        activity.showStatistics(responseBean.getObject());
    }

    @Override
    public void onFail(ResponseBean<HistoryMapStatisticsResponse> responseBean) {
        LoadingDialog.dismiss();
        // On failure the count, area and time texts keep their layout values; only this toast
        // reports the error.
        ToastUtils.show(activity.context, R.string.request_error);
    }

    @Override
    public ResponseBean<HistoryMapStatisticsResponse> sendRequest() {
        // Reads the activity's robotInfo, which init has already checked is not null before
        // starting this request.
        return RobotCloudService.getHistoryMapStatistics(activity.robotInfo);
    }
}
