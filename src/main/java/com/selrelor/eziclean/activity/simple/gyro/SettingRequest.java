/*
 * Cloud request that writes one system setting (freeze protection, bgl or power-on state) to the
 * robot's device shadow for the TctSysSettingActivity. type picks the setting: 1, 2 and 3 map to
 * the three string fields, and only the chosen one is sent. The activity's copy of the setting
 * changes only in onSuccess, so after onFail it keeps its old value.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;
import app.robot.common.net.BaseRequest;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import java.util.HashMap;

class SettingRequest extends BaseRequest<String> {
    final TctSysSettingActivity activity;
    final int type;
    final String freezeProtect;
    final String bgl;
    final String powerOnState;
    final boolean flag;

    SettingRequest(TctSysSettingActivity activity, int type, String freezeProtect, String bgl, String powerOnState, boolean flag) {
        this.activity = activity;
        this.type = type;
        this.freezeProtect = freezeProtect;
        this.bgl = bgl;
        this.powerOnState = powerOnState;
        this.flag = flag;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        try {
            // Mirrors the switch in sendRequest, so the activity adopts exactly the value that was
            // sent; any other type changes nothing.
            switch(this.type) {
                case 1:
                    this.activity.freezeProtect = this.freezeProtect;
                    break;
                case 2:
                    this.activity.bgl = this.bgl;
                    break;
                case 3:
                    this.activity.powerOnState = this.powerOnState;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> map = new HashMap<>();
        switch(this.type) {
            case 1:
                map.put("freeze_protect", this.freezeProtect);
                // lastKey and lastValue are set before the update goes out, so they name the
                // attempted change whether or not it later succeeds.
                this.activity.lastKey = "freeze_protect";
                this.activity.lastValue = this.freezeProtect;
                break;
            case 2:
                map.put("bgl", this.bgl);
                this.activity.lastKey = "bgl";
                this.activity.lastValue = this.bgl;
                break;
            case 3:
                map.put("poweron_state", this.powerOnState);
                this.activity.lastKey = "poweron_state";
                this.activity.lastValue = this.powerOnState;
        }

        AWSIotDataClient mIotClient = IotClientManager.getInstance().getIotDataClient();
        // flag is passed through unchanged. The map holds one entry, or none when type is not 1, 2
        // or 3.
        ResponseBean<String> response = RobotCloudService.sendShadowUpdateWithTimezone(this.activity.robotInfo.getThing_Name(), map, mIotClient, this.flag);
        return response;
    }
}
