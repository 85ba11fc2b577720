/*
 * Fetches the voice package list for the activity's robot. sendRequest builds the query from the
 * robot's identity id and thing name, and both outcomes close the loading dialog before filling
 * the list.
 */
package com.selrelor.eziclean.activity;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.RequestVoicePackage;
import com.selrelor.eziclean.model.lambda.ResultVoicePackage;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.ToastUtils;

/**
 * Loads the voice packages the robot can use.
 */
class VoicePackageRequest extends BaseRequest<ResultVoicePackage> {
    final VoiceActivity activity;

    VoicePackageRequest(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<ResultVoicePackage> responseBean) {
        LoadingDialog.dismiss();
        activity.showPackages(responseBean.getObject().getVoice_Package());
    }

    @Override
    public void onFail(ResponseBean<ResultVoicePackage> responseBean) {
        LoadingDialog.dismiss();
        // A failure clears the list, so the empty text shows, before the error toast appears.
        activity.showPackages(null);
        ToastUtils.show(activity.context, R.string.request_error);
    }

    @Override
    public ResponseBean<ResultVoicePackage> sendRequest() {
        RequestVoicePackage request = new RequestVoicePackage();
        // robotInfo is non-null here because init only starts this request after checking it.
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        return RobotCloudService.getVoicePackage(request);
    }
}
