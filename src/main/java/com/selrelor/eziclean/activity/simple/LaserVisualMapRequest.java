/*
 * Fetches the robot's current map and turns it into text for the activity. The flow is: take
 * Payload.Map_Data, Base64-decode it, decompress it with ZipUtil, decode it as UTF-8, then pass it
 * to handleNotify.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;
import android.util.Base64;

import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.ZipUtil;
import app.cloud.iot.RobotCloudService;

class LaserVisualMapRequest extends BaseRequest<JSONObject> {

    final LaserVisualActivity activity;

    LaserVisualMapRequest(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<JSONObject> sendRequest() {
        return RobotCloudService.getCurrentMap(activity.robotInfo);
    }

    @Override
    public void onSuccess(ResponseBean<JSONObject> responseBean) {
        try {
            JSONObject jsonObject = responseBean.getObject();
            JSONObject payload = jsonObject.optJSONObject("Payload");
            String Map_Data = payload.optString("Map_Data");
            // optString returns an empty string when the key is missing, so a missing or empty
            // Map_Data returns without calling handleNotify.
            if (TextUtils.isEmpty(Map_Data)) return;

            byte[] compressedBytes = Base64.decode(Map_Data, Base64.DEFAULT);
            byte[] bt = ZipUtil.decompress(compressedBytes);
            String sourceData = new String(bt, "UTF-8");
            activity.handleNotify(sourceData);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<JSONObject> responseBean) {
    }
}
