/*
 * Reads one thing's shadow through the shared IoT data client and passes the RobotInfo reply to
 * AirControlPresenter.deliverRobotInfo, flagged true on success and false on failure, so one
 * presenter method handles both outcomes.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

/**
 * Reads a robot's shadow for AirControlPresenter.
 */
class ShadowReadRequest extends BaseRequest<RobotInfo> {

    private final AirControlPresenter presenter;
    private final String thingName;

    ShadowReadRequest(AirControlPresenter presenter, String thingName) {
        this.presenter = presenter;
        this.thingName = thingName;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        // The map read, so the reply also carries the map, walls and markers.
        return RobotCloudService.getRobotMapInfo(thingName, IotClientManager.getInstance().getIotDataClient(), false);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        presenter.deliverRobotInfo(responseBean, true);
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        // The same reply type arrives on both paths; only the flag tells the presenter whether the
        // read worked.
        presenter.deliverRobotInfo(responseBean, false);
    }
}
