/*
 * Builds a one-shot countdown from the activity's chosen start time and preset duration, sends it
 * to the cloud, and reacts to the reply. sendRequest reads robotInfo, startHour, startMinute,
 * presetMinutes and selectedIndex from SocketMainActivity, works out the end time and weekday, and
 * wraps the desired working_status in a thing shadow. On success control goes back to the
 * activity: cancelCountDown() when autoIds is not empty, otherwise requestStatus(). On failure it
 * only shows a toast.
 */
package com.selrelor.eziclean.activity.socket;

import android.widget.Toast;

import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.util.TimeUtils;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.AddCountdownRequest;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.ThingShadowBean;

import java.util.ArrayList;
import java.util.Calendar;

class AddCountdownCallback extends BaseRequest<BaseLambdaResultInfo> {

    final SocketMainActivity activity;
    /**
     * Chooses the desired working_status written into the shadow: true sends "off", false sends
     * "on".
     */
    final boolean turnOff; // true：结束后关闭

    AddCountdownCallback(SocketMainActivity activity, boolean turnOff) {
        this.activity = activity;
        this.turnOff = turnOff;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // 预约
        AddCountdownRequest request = new AddCountdownRequest();
        request.setThing_Name(activity.robotInfo.getThing_Name());
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        ArrayList<CountdownAutoBean> autoBeans = new ArrayList<>();
        CountdownAutoBean autoBean = new CountdownAutoBean();

        int[] struct = TimeUtils.convertTime(activity.startHour, activity.startMinute);
        autoBean.setStart_Time(struct[0] + ":" + struct[1]);
        // The end time is the start plus the selected preset, with minutes carried into hours. For
        // 23:50 plus 30 minutes, totalMinute is 80, so totalHour becomes 24 and totalMinute 20.
        int totalMinute = activity.presetMinutes[activity.selectedIndex] + activity.startMinute;
        int totalHour = activity.startHour + totalMinute / 60;
        totalMinute = totalMinute % 60;
        // Calendar.DAY_OF_WEEK runs from 1 to 7, which is why a step past 7 wraps back to 1 below.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 跨过午夜时顺延到下一天
        if (totalHour > 24 || (totalHour == 24 && totalMinute > 0)) {
            day++;
            if (day == 8) {
                day = 1;
            }
            totalHour -= 24;
        }
        ArrayList<Integer> repeatDay = new ArrayList<>();
        repeatDay.add(day);
        Logger.d("预约的周：", day + "");
        // The end time is converted again. Its first two elements become the auto hour and minute,
        // and the third is passed with the single weekday to shiftRepeatFlag to form the repeat
        // flag.
        struct = TimeUtils.convertTime(totalHour, totalMinute);
        String repeat = TimeUtils.shiftRepeatFlag(RobotHelper.joinIntegerList(repeatDay), struct[2]);
        autoBean.setRepeat_Flag(repeat);
        autoBean.setAuto_Hour(struct[0]);
        autoBean.setAuto_Minute(struct[1]);
        autoBean.setAuto_OnOff("on");
        // The entry is switched on and set to run a single time.
        autoBean.setRepeat_Times(1);

        ThingShadowBean thingShadowBean = new ThingShadowBean();
        ThingShadowBean.StateBean stateBean = new ThingShadowBean.StateBean();
        ThingShadowBean.StateBean.DesiredBean statusBean = new ThingShadowBean.StateBean.DesiredBean();
        if (turnOff) {
            statusBean.setWorking_status("off");
        } else {
            statusBean.setWorking_status("on");
        }
        stateBean.setDesired(statusBean);
        thingShadowBean.setState(stateBean);
        autoBean.setThing_Shadow(thingShadowBean);
        autoBeans.add(autoBean);
        request.setAuto(autoBeans);
        Logger.d("新增倒计时：", GsonHolder.getGson().toJson(request));
        return RobotCloudService.addCountdown(request);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseInfo) {
        Toast.makeText(activity, activity.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseInfo) {
        if (activity.autoIds.size() > 0) {
            activity.cancelCountDown();
        } else {
            activity.requestStatus();
        }
    }
}
