/*
 * Handles the cloud reply to a map-clearing shadow update for the robot of an
 * SRobotDetailActivity. sendRequest pushes the stored parameter map to the robot's thing shadow.
 * Both onSuccess and onFail close the loading dialog and show a toast, but only success also drops
 * the cached map and broadcasts an event.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

class ClearMapCallback extends BaseRequest<String> {
    final SRobotDetailActivity activity;
    final HashMap params;

    ClearMapCallback(SRobotDetailActivity activity, HashMap map) {
        this.activity = activity;
        this.params = map;
    }

    public void onFail(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        ToastUtils.showResource(this.activity.context, R.string.toast_hand_error);
    }

    public void onSuccess(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        // Cached map data is keyed by the thing name, so the same name is used for the cache and
        // for the event.
        MapDataCache.getInstance().clearMap(this.activity.robotInfo.getThing_Name());
        // Subscribers receive event code 8146 with the thing name as its payload, which tells them
        // whose map was cleared.
        EventBus.getDefault().post(new EventBean(8146, this.activity.robotInfo.getThing_Name()));
        ToastUtils.showResource(this.activity.context, R.string.clear_success);
    }

    public ResponseBean<String> sendRequest() {
        // The third argument is false here, as it also is in FiveChannelUpdateCallback.
        return RobotCloudService.sendShadowUpdateWithResult(this.activity.robotInfo.getThing_Name(), this.params, false);
    }
}
