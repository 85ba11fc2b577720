/*
 * Sends the three cleaning-mode switches, careful, edge and double, to the robot, and mirrors the
 * confirmed values into its status. Cloud-IoT robots get the switches written to the thing shadow
 * as on/off strings, and the shadow reply is returned as info. Other robots go through
 * RobotApi.sendGyroSwitches by jid, and onSuccess ignores that result. For cloud-IoT robots,
 * onSuccess parses state.desired from the reply and sets each switch true only when its value
 * equals on, ignoring case.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.robot.common.util.api.RobotApi;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class GyroM178SwitchRequest extends BaseRequest<Boolean> {
    final GyroM178Activity activity;
    final boolean carefulClean; 
    final boolean edgeClean;
    final boolean doubleClean;
    GyroM178SwitchRequest(GyroM178Activity activity, boolean carefulClean, boolean edgeClean, boolean doubleClean) {
        this.activity = activity;
        this.carefulClean = carefulClean;
        this.edgeClean = edgeClean;
        this.doubleClean = doubleClean;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        activity.showCommandError(responseBean.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        if (activity.robotInfo.getIsAwsRobot()) {
            try {
                JSONObject json = new JSONObject(responseBean.getInfo());
                JSONObject value = json.optJSONObject("state").optJSONObject("desired");
                // A missing key falls back to an empty string, which then reads as off.
                String jingValue = value.optString("careful_clean", "");
                String yanValue = value.optString("edge_clean", "");
                String shuangValue = value.optString("double_clean", "");
                activity.robotInfo.getmRobotStatus().setJingSwitch(jingValue.equalsIgnoreCase("on"));
                activity.robotInfo.getmRobotStatus().setYanSwitch(yanValue.equalsIgnoreCase("on"));
                activity.robotInfo.getmRobotStatus().setShuangSwitch(shuangValue.equalsIgnoreCase("on"));
                activity.refreshUi(false);
            } catch (Exception e) {
                // A parse failure is only logged, so the switch states and the UI stay as they
                // were.
                Logger.error("请扫模式返回结果解析出错", e.getMessage());
            }
        }
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        if (activity.robotInfo.getIsAwsRobot()) {
            ResponseBean<Boolean> responseBean = new ResponseBean<>();
            HashMap<String, String> map = new HashMap<>();
            // Each flag maps to on or off; for example, carefulClean true and edgeClean false give
            // careful_clean=on and edge_clean=off.
            map.put("careful_clean", carefulClean ? "on" : "off");
            map.put("edge_clean", edgeClean ? "on" : "off");
            map.put("double_clean", doubleClean ? "on" : "off");
            String result = RobotCloudService.sendShadowUpdate(activity.robotInfo.getThing_Name(), map,
                    IotClientManager.getInstance().getIotDataClient());
            // On error, info is left unset, so only a successful reply carries the text that
            // onSuccess parses.
            if (result.equalsIgnoreCase("error")) {
                responseBean.setStatusError();
            } else {
                responseBean.setStatusOK();
                responseBean.setInfo(result);
            }
            return responseBean;
        } else {
            // The arguments here go in the order edge, careful, double, which differs from this
            // class's constructor order.
            return new RobotApi().sendGyroSwitches(activity.jid, edgeClean, carefulClean, doubleClean);
        }
    }
}
