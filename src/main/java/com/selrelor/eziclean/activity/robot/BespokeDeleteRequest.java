/*
 * Request task started by DeviceBespokeActivity.deleteAuto. sendRequest names the device by
 * identity and thing name and carries a one-element id list holding the bean's Auto_Id. Both
 * results show a toast; only success calls queryAutos, so after a failure the list stays as it was
 * shown.
 */
package com.selrelor.eziclean.activity.robot;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.RequestDeleteAuto;

import java.util.ArrayList;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;

/**
 * Deletes one appointment by its id, then reloads the list.
 */
class BespokeDeleteRequest extends BaseRequest<BaseLambdaResultInfo> {
    final DeviceBespokeActivity activity;
    final CountdownAutoBean bean;

    BespokeDeleteRequest(DeviceBespokeActivity activity, CountdownAutoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, R.string.toast_delete_success);
        // The local autoList is not edited; the deleted row disappears only when the reload
        // refills the list from the cloud.
        activity.queryAutos();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, R.string.request_error);
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestDeleteAuto request = new RequestDeleteAuto();
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        ArrayList<String> ids = new ArrayList<>();
        // The cloud call takes a list of ids, and only this bean's id goes in, so one tap removes
        // one entry.
        ids.add(bean.getAuto_Id());
        request.setDelete_Auto_Id(ids);
        return RobotCloudService.deleteAutoReservation(request);
    }
}
