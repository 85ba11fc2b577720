/*
 * Publishes a desired-state map for one thing and routes the reply to
 * AirControlPresenter.deliverCommand with the caller's kind tag and a success flag, so the
 * presenter decides which listener callback fires.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.RobotHelper;

/**
 * Publishes one of AirControlPresenter's shadow updates and hands the reply back to it.
 */
class ShadowCommandRequest extends BaseRequest<String> {

    private final AirControlPresenter presenter;
    private final String thingName;
    private final HashMap<String, Object> params;
    /**
     * Not read here; it is passed back unchanged with every reply.
     */
    private final int kind;

    ShadowCommandRequest(AirControlPresenter presenter, String thingName, HashMap<String, Object> params, int kind) {
        this.presenter = presenter;
        this.thingName = thingName;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // Same call as PlanRequest makes: params become the desired state, with the timezone flag
        // taken from RobotHelper for this thing name.
        return RobotCloudService.sendShadowUpdateWithResult(thingName, params, RobotHelper.needsTimezoneOffset(thingName));
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        presenter.deliverCommand(responseBean, kind, true);
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        presenter.deliverCommand(responseBean, kind, false);
    }
}
