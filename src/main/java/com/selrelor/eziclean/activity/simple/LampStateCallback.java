/*
 * Sends a lamp colour for a LampRobotActivity robot by one of two routes. For robots flagged as
 * AWS it writes red, green, blue and on/off into the thing shadow, reads the returned desired
 * state back into the robot status and starts a five-second wait. Otherwise it sends a colour
 * array through RobotApi and, on success, records the send time and schedules a status query.
 * Failure only shows the reply text, and only for non-AWS robots while the screen is resumed.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.awsInfo.LampShadowUpdataInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.robot.common.util.api.RobotApi;
import app.cloud.iot.RobotCloudService;

class LampStateCallback extends BaseRequest<Boolean> {
    final LampRobotActivity activity;
    final int blueValue;
    final int greenValue;
    final int redValue;
    /**
     * Only the RobotApi route uses this; the AWS route takes on/off from the activity's lampOn.
     */
    final boolean withOn;
    /**
     * When nonzero it overrides all three channels on the AWS route; on the RobotApi route it is
     * sent as the first array element.
     */
    final int uniformValue;

    /**
     * Parameter order is uniform, blue, red, green, which differs from the field order, so callers
     * must pass values in this order.
     */
    LampStateCallback(LampRobotActivity activity, int uniform, int blue, int red, int green, boolean on) {
        this.activity = activity;
        this.blueValue = blue;
        this.greenValue = green;
        this.redValue = red;
        this.uniformValue = uniform;
        this.withOn = on;
    }

    public void onFail(ResponseBean<Boolean> responseBean) {
        if (this.activity.isResume && !this.activity.isAwsRobot) {
            ToastUtils.showText(this.activity.context, responseBean.getInfo());
        }
    }

    public void onSuccess(ResponseBean<Boolean> responseBean) {
        if (this.activity.isAwsRobot) {
            try {
                // Reads state.desired from the reply text; optInt yields 0 for any channel missing
                // from it.
                JSONObject desired = new JSONObject(responseBean.getInfo()).optJSONObject("state").optJSONObject("desired");
                // The lamp counts as on only when working_status equals "on" ignoring case; any
                // other or missing value means off.
                this.activity.robotInfo.getmRobotStatus().setOn_off(desired.optString("working_status").equalsIgnoreCase("on"));
                int red = desired.optInt("color_red_value");
                int green = desired.optInt("color_green_value");
                int blue = desired.optInt("color_blue_value");
                int redLamp;
                // Equal channels mean the white lamp; otherwise the colour lamps are used
                if (red == green && red == blue) {
                    redLamp = 0;
                    green = 0;
                    blue = 0;
                } else {
                    redLamp = red;
                    red = 0;
                }
                this.activity.robotInfo.getmRobotStatus().setLampColor(0, red);
                this.activity.robotInfo.getmRobotStatus().setLampColor(1, redLamp);
                this.activity.robotInfo.getmRobotStatus().setLampColor(2, green);
                this.activity.robotInfo.getmRobotStatus().setLampColor(3, blue);
                // With no handler nothing is scheduled, but the view is still redrawn below.
                if (this.activity.handler != null) {
                    this.activity.needsRefresh = false;
                    this.activity.waitingReply = true;
                    // The pending timeout is removed before reposting, so only one is queued and
                    // it fires 5 s after the latest successful reply.
                    this.activity.handler.removeCallbacks(this.activity.timeoutRunnable);
                    this.activity.handler.postDelayed(this.activity.timeoutRunnable, 5000L);
                }
                this.activity.updateLampView(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // lastSendTime lets RobotInfoCallback skip redraws for sendDelay ms after this send.
            this.activity.lastSendTime = System.currentTimeMillis();
            this.activity.scheduleStatusQuery(true);
        }
    }

    public ResponseBean<Boolean> sendRequest() {
        if (this.activity.isAwsRobot) {
            int uniform = this.uniformValue;
            // A nonzero uniform replaces each channel: uniform 60 with blue 0, green 20 and red
            // 255 sends 60,60,60.
            int blue = (uniform != 0 ? uniform : this.blueValue);
            int green = (uniform != 0 ? uniform : this.greenValue);
            int red = (uniform != 0 ? uniform : this.redValue);
            LampShadowUpdataInfo lampShadowUpdataInfo = new LampShadowUpdataInfo();
            LampShadowUpdataInfo.StateBean stateBean = new LampShadowUpdataInfo.StateBean();
            LampShadowUpdataInfo.StateBean.DesiredBean desiredBean = new LampShadowUpdataInfo.StateBean.DesiredBean();
            // When all channels are below 10, the brightest ones are raised to 10
            if (blue < 10 && green < 10 && red < 10) {
                int tmpMax = Math.max(blue, green);
                int offset = (10 - Math.max(tmpMax, red));
                // A channel reaches exactly 10 only when it equals the largest of the three.
                if (blue + offset == 10) {
                    blue = 10;
                }
                if (red + offset == 10) {
                    red = 10;
                }
                if (green + offset == 10) {
                    green = 10;
                }
            }
            desiredBean.setColor_blue_value(blue);
            desiredBean.setColor_green_value(green);
            // On/off comes from the activity's current lampOn, not from the withOn value given to
            // this callback.
            desiredBean.setLamp_working_status(this.activity.lampOn ? "on" : "off");
            desiredBean.setColor_red_value(red);
            stateBean.setDesired(desiredBean);
            lampShadowUpdataInfo.setState(stateBean);
            return RobotCloudService.sendLampShadowUpdate(this.activity.robotInfo.getThing_Name(), lampShadowUpdataInfo, this.activity.iotDataClient);
        }
        // Array order is uniform, red, green, blue, and withOn is sent along with it.
        return new RobotApi().sendLampColor(this.activity.contactJid, this.withOn, new int[]{this.uniformValue, this.redValue, this.greenValue, this.blueValue});
    }
}
