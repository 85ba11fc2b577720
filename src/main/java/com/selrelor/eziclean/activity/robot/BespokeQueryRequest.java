/*
 * Request task started by DeviceBespokeActivity.queryAutos; the context, message and dialog flag
 * go to BaseRequest. sendRequest names the device by identity, thing name, family and room from
 * robotInfo. Success hands the returned entry list to showAutos; failure calls showAutos(null) and
 * shows a toast.
 */
package com.selrelor.eziclean.activity.robot;

import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;
import com.selrelor.eziclean.model.lambda.ResultQueryAuto;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;

/**
 * Loads the device's appointments into the list.
 */
class BespokeQueryRequest extends BaseRequest<ResultQueryAuto> {
    final DeviceBespokeActivity activity;

    BespokeQueryRequest(DeviceBespokeActivity activity, Context context, String message, boolean showDialog) {
        super(context, message, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<ResultQueryAuto> responseBean) {
        activity.showAutos(responseBean.getObject().getAuto());
    }

    @Override
    public void onFail(ResponseBean<ResultQueryAuto> responseBean) {
        // Passing null empties autoList rather than keeping the old rows, so the empty view
        // appears after a failed load.
        activity.showAutos(null);
        ToastUtils.show(activity.context, R.string.request_error);
    }

    @Override
    public ResponseBean<ResultQueryAuto> sendRequest() {
        RequestBaseAboutRobot request = new RequestBaseAboutRobot();
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        request.setFamily_Id(activity.robotInfo.getFamilyId());
        request.setRoom_Id(activity.robotInfo.getRoomId());
        return RobotCloudService.queryAutoReservation(request);
    }
}
