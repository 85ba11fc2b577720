package app.robot.common.util.api;

import android.text.TextUtils;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;
import app.robot.util.AppDataManager;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The robot calls of the screens that address a robot by its JID rather than through the shadow
 * helpers of RobotCloudService. A JID is the robot's thing name (anything from an "@" on is
 * dropped); the calls read and write the thing's shadow on the signed-in user's cloud. The statics
 * hold the signed-in user.
 */
public class RobotApi {
    private static String userId;

    /** Takes the signed-in user from the stored identity. */
    public static void init() {
        IdentityInfo identityInfo = AppDataManager.getInstance().getIdentityInfo();
        userId = identityInfo == null ? null : identityInfo.getUserId();
    }

    /** The signed-in user's id (the one the user's MQTT topics carry); null before sign-in. */
    public static String getUserId() {
        if (userId == null) {
            init();
        }
        return userId;
    }

    private static String thingName(String jid) {
        return jid != null && jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
    }

    public ResponseBean<RobotInfo> getRobotInfo(String jid) {
        return RobotCloudService.getRobotInfo(thingName(jid), IotClientManager.getInstance().getIotDataClient());
    }

    /** The robot's status with its map fields (point_num counts the track). */
    public ResponseBean<RobotInfo> getRobotStatusInfo(String jid) {
        return RobotCloudService.getRobotMapInfo(thingName(jid), IotClientManager.getInstance().getIotDataClient(), false);
    }

    /** The robot's track and clean time, read from its reported state. */
    public ResponseBean<GyroBean> getGyroBean(String jid) {
        ResponseBean<GyroBean> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        String thing = thingName(jid);
        try {
            String shadow = RobotCloudService.getThingShadowString(thing, IotClientManager.getInstance().getIotDataClient());
            JSONObject reported = new JSONObject(shadow).getJSONObject("state").getJSONObject("reported");
            AwsRobotStatus status = new AwsRobotStatus();
            status.setThing_Name(thing);
            RobotHelper.parseFullStatus(status, reported);
            responseBean.setObject(RobotHelper.buildGyroBeanFromStatus(status));
            responseBean.setStatusOK();
        } catch (Exception e) {
            responseBean.setInfo(e.getMessage());
        }
        return responseBean;
    }

    public ResponseBean<GyroBean> getGyroData(String jid) {
        return getGyroBean(jid);
    }

    /** Sends the command of the same name as the status code as the robot's working status. */
    public ResponseBean<String> sendCommand(String jid, RobotStatusCode statusCode) {
        ResponseBean<String> responseBean = new ResponseBean<>();
        RobotCommand command;
        try {
            command = RobotCommand.valueOf(statusCode.name());
        } catch (IllegalArgumentException e) {
            responseBean.setStatusError();
            responseBean.setInfo("no command for " + statusCode);
            return responseBean;
        }
        String result = RobotCloudService.sendWorkingStatusUpdate(thingName(jid), command.value,
                IotClientManager.getInstance().getIotDataClient());
        responseBean.setObject(result);
        if ("error".equals(result)) {
            responseBean.setStatusError();
        } else {
            responseBean.setStatusOK();
        }
        return responseBean;
    }

    public ResponseBean<String> send(String jid, RobotStatusCode statusCode) {
        return sendCommand(jid, statusCode);
    }

    public ResponseBean<String> sendControlCommand(String jid, RobotStatusCode statusCode) {
        return sendCommand(jid, statusCode);
    }

    public ResponseBean<Boolean> sendGyroSwitches(String jid, boolean edgeClean, boolean carefulClean, boolean doubleClean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("edge_clean", edgeClean ? "on" : "off");
        map.put("careful_clean", carefulClean ? "on" : "off");
        map.put("double_clean", doubleClean ? "on" : "off");
        return send(jid, map);
    }

    /** colors: white (the same value on red, green and blue), red, green, blue. */
    public ResponseBean<Boolean> sendLampColor(String jid, boolean on, int[] colors) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("working_status", on ? "on" : "off");
        boolean white = colors[1] == 0 && colors[2] == 0 && colors[3] == 0;
        map.put("color_red_value", white ? colors[0] : colors[1]);
        map.put("color_green_value", white ? colors[0] : colors[2]);
        map.put("color_blue_value", white ? colors[0] : colors[3]);
        return send(jid, map);
    }

    public ResponseBean<Boolean> setPowerState(String jid, boolean on) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("working_status", on ? "on" : "off");
        return send(jid, map);
    }

    /** Sets the robot's clock: the phone's time (seconds) with its UTC offset. */
    public ResponseBean<Boolean> syncTime(String jid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis() / 1000L);
        RobotCloudService.putTimezoneOffset(map, true);
        return send(jid, map);
    }

    private ResponseBean<Boolean> send(String jid, HashMap<String, Object> map) {
        ResponseBean<Boolean> responseBean = new ResponseBean<>();
        ResponseBean<String> result = RobotCloudService.sendShadowUpdateWithResult(thingName(jid), map, false);
        responseBean.setStatus(result.getStatus());
        responseBean.setInfo(TextUtils.isEmpty(result.getInfo()) ? result.getObject() : result.getInfo());
        responseBean.setObject(result.isStatusOK());
        return responseBean;
    }
}
