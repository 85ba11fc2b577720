/*
 * Builds and sends a one-shot countdown that switches the humidifier on or off when it ends, then
 * refreshes the screen. sendRequest runs first. It takes the start time and the chosen duration
 * from the activity and works out the end time, moving it to the next weekday if it passes
 * midnight. It wraps the target power state in a device-shadow body and posts it. onSuccess or
 * onFail then reacts to the result.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.widget.Toast;

import app.robot.common.net.BaseRequest;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.TimeUtils;
import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.AddCountdownRequest;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.ThingShadowBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class AddCountdownTask extends BaseRequest<BaseLambdaResultInfo> {
    final HumidifierActivity activity;
    final boolean turnOff;

    /**
     * turnOff picks the power state the device is set to when the countdown fires: true sends
     * "off", false sends "on".
     */
    AddCountdownTask(HumidifierActivity activity, boolean turnOff) {
        this.activity = activity;
        this.turnOff = turnOff;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        Toast.makeText(activity, activity.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // timerSlots holds the IDs loaded by QueryCountdownTask; whether it is empty decides
        // whether a status update or a refresh follows.
        if (activity.timerSlots.size() > 0) {
            activity.requestStatusUpdate();
        } else {
            activity.scheduleRefresh();
        }
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        AddCountdownRequest addCountdownRequest = new AddCountdownRequest();
        addCountdownRequest.setThing_Name(activity.robotInfo.getThing_Name());
        addCountdownRequest.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        ArrayList entries = new ArrayList();
        CountdownAutoBean countdownAutoBean = new CountdownAutoBean();
        // The start time goes out as "hour:minute" from the converted values, without zero
        // padding.
        int[] start = TimeUtils.convert(activity.startHour, activity.startMinute);
        countdownAutoBean.setStart_Time(start[0] + ":" + start[1]);
        // countdownValue is the wheel index saved by ValueSelectListener, so it must be a valid
        // index into minuteOptions. Example: start 23:40 plus 30 minutes gives endMinuteTotal 70,
        // endHour 24 and endMinute 10.
        int minutes = activity.minuteOptions[activity.countdownValue];
        int endMinuteTotal = activity.startMinute + minutes;
        int endHour = activity.startHour + (endMinuteTotal / 60);
        int endMinute = endMinuteTotal % 60;
        // Calendar numbers the weekdays 1 (Sunday) to 7 (Saturday), so the wrap below turns
        // Saturday's 8 back into Sunday's 1.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // end time past midnight: move to the next day of the week
        if (endHour > 24 || (endHour == 24 && endMinute > 0)) {
            // In the example above, 24:10 becomes 00:10 on the next weekday.
            weekDay++;
            if (weekDay == 8) {
                weekDay = 1;
            }
            endHour -= 24;
        }
        ArrayList weekDays = new ArrayList();
        weekDays.add(Integer.valueOf(weekDay));
        Logger.debug("预约的周：", "" + weekDay);
        int[] end = TimeUtils.convert(endHour, endMinute);
        // The repeat flag is built from the one-day list and the third converted end value, and it
        // fires only once, because of Repeat_Times 1.
        countdownAutoBean.setRepeat_Flag(TimeUtils.shiftWeekFlag(RobotHelper.joinIntegerList((List<Integer>) weekDays), end[2]));
        countdownAutoBean.setAuto_Hour(end[0]);
        countdownAutoBean.setAuto_Minute(end[1]);
        // "on" enables the entry itself; QueryCountdownTask skips entries whose Auto_OnOff is
        // "off".
        countdownAutoBean.setAuto_OnOff("on");
        countdownAutoBean.setRepeat_Times(1);
        ThingShadowBean thingShadowBean = new ThingShadowBean();
        ThingShadowBean.StateBean stateBean = new ThingShadowBean.StateBean();
        ThingShadowBean.StateBean.DesiredBean desiredBean = new ThingShadowBean.StateBean.DesiredBean();
        if (turnOff) {
            desiredBean.setWorking_status("off");
        } else {
            desiredBean.setWorking_status("on");
        }
        stateBean.setDesired(desiredBean);
        thingShadowBean.setState(stateBean);
        countdownAutoBean.setThing_Shadow(thingShadowBean);
        entries.add(countdownAutoBean);
        addCountdownRequest.setAuto(entries);
        Logger.debug("新增倒计时：", GsonHolder.get().toJson(addCountdownRequest));
        return RobotCloudService.addCountdown(addCountdownRequest);
    }
}
