/*
 * Request task started by SRobotVersionActivity.checkUpdate, with a loading dialog. sendRequest
 * names the robot by identity and thing name from activity.robotInfo. Success passes the returned
 * result to onDeviceVersion, which shows the versions and decides whether to start the upgrade.
 * Failure only shows a toast and leaves the page as it was.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.CheckDeviceVersionRequest;
import com.selrelor.eziclean.model.lambda.ResultCheckDeviceVersion;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;

/**
 * Asks the cloud whether the robot's firmware can be upgraded.
 */
class DeviceVersionRequest extends BaseRequest<ResultCheckDeviceVersion> {
    final SRobotVersionActivity activity;

    DeviceVersionRequest(SRobotVersionActivity activity, Context context, String message, boolean showDialog) {
        super(context, message, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<ResultCheckDeviceVersion> responseBean) {
        activity.onDeviceVersion(responseBean.getObject());
    }

    @Override
    public void onFail(ResponseBean<ResultCheckDeviceVersion> responseBean) {
        ToastUtils.show(activity.context, R.string.request_error);
    }

    @Override
    public ResponseBean<ResultCheckDeviceVersion> sendRequest() {
        CheckDeviceVersionRequest request = new CheckDeviceVersionRequest();
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        // This check always uses the robot's current identity and thing name and does not reuse
        // the result the settings screen passed in.
        return RobotCloudService.checkDeviceVersion(request);
    }
}
