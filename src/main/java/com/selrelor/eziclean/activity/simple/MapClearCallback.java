/*
 * Sends a settings map as a shadow update for the robot's thing name and reports the result on
 * MapSettingActivity. On success it clears the cached map data for that thing, posts an EventBean
 * with code 8146 on the default EventBus and may show a success toast. On failure it shows an
 * error toast, and both paths dismiss the loading dialog.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.ywvisual.MapDataCache;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

class MapClearCallback extends BaseRequest<String> {
    final MapSettingActivity activity;
    final HashMap map;
    /**
     * Controls only the success toast; failures always show the error toast.
     */
    final boolean showToast;

    MapClearCallback(MapSettingActivity activity, HashMap map, boolean showToast) {
        this.activity = activity;
        this.map = map;
        this.showToast = showToast;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        ToastUtils.show(activity.context, R.string.toast_hand_error);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        LoadingDialog.dismiss();
        // The cache is cleared before the event is posted, so subscribers see it already emptied
        // for this thing.
        MapDataCache.getInstance().clear(activity.robotInfo.getThing_Name());
        EventBus.getDefault().post(new EventBean(8146, activity.robotInfo.getThing_Name()));
        if (showToast) {
            ToastUtils.show(activity.context, R.string.clear_success);
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(activity.robotInfo.getThing_Name(), map, false);
    }
}
