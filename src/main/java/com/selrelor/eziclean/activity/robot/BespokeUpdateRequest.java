/*
 * Request task shared by adding and switching. sendRequest wraps the single bean in a one-element
 * list with the device's identity and thing name, and isNew picks the add call or the update-by-id
 * call. Success and failure both end in queryAutos, so the list is rebuilt from the cloud either
 * way.
 */
package com.selrelor.eziclean.activity.robot;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.RequestUpdateAuto;

import java.util.ArrayList;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;

/**
 * Adds a new appointment (isNew) or saves a changed one, then reloads the list; the reload also
 * puts a failed switch back as the cloud has it.
 */
class BespokeUpdateRequest extends BaseRequest<BaseLambdaResultInfo> {
    final DeviceBespokeActivity activity;
    final CountdownAutoBean bean;
    /**
     * True when called from addAuto, false when called from switchAuto.
     */
    final boolean isNew;

    BespokeUpdateRequest(DeviceBespokeActivity activity, CountdownAutoBean bean, boolean isNew) {
        this.activity = activity;
        this.bean = bean;
        this.isNew = isNew;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, R.string.toast_set_success);
        activity.queryAutos();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, R.string.request_error);
        // switchAuto has already changed the bean's Auto_OnOff, and the box already shows the new
        // state; this reload replaces both with what the cloud kept.
        activity.queryAutos();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestUpdateAuto request = new RequestUpdateAuto();
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setThing_Name(activity.robotInfo.getThing_Name());
        ArrayList<CountdownAutoBean> autos = new ArrayList<>();
        autos.add(bean);
        request.setAuto(autos);
        return isNew ? RobotCloudService.addAutoReservation(request) : RobotCloudService.updateAutoById(request);
    }
}
