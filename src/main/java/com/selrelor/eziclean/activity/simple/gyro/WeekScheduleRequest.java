/*
 * Fetches the robot's whole device shadow and rebuilds the owning TemperatureSchedule's weekly
 * schedule from its reported day strings. sendRequest wraps the shadow string in a ResponseBean
 * with status "1" whatever the fetch returned; onSuccess parses each day with
 * owner.parseDaySchedule, replaces owner.schedule, shows the temperature in the given TextView,
 * then posts an EventBus event with code 8124 and the thing name. Failures leave everything
 * unchanged and silent.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.widget.TextView;

import app.robot.common.net.BaseRequest;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

class WeekScheduleRequest extends BaseRequest<String>
{
    final TemperatureSchedule owner;
    final TextView view;

    WeekScheduleRequest(TemperatureSchedule schedule, TextView textView)
    {
    	owner = schedule;
        view = textView;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean)
    {
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean)
    {
        String shadow = responseBean.getObject();
        try
        {
            JSONObject document = new JSONObject(shadow);
            JSONObject state = document.optJSONObject("state");
            // A shadow without state or reported gives null here, and the next call throws into
            // the catch, so nothing changes.
            JSONObject reported = state.optJSONObject("reported");
            // A missing day key yields an empty string, which is still passed to parseDaySchedule.
            String mon = reported.optString("Mon", "");
            String tue = reported.optString("Tues", "");
            String wed = reported.optString("Wed", "");
            String thu = reported.optString("Thur", "");
            String fri = reported.optString("Fri", "");
            String sat = reported.optString("Sat", "");
            String sun = reported.optString("Sun", "");
            // All days are parsed before the clear below, so an exception while parsing leaves the
            // old schedule intact.
            ArrayList monday = owner.parseDaySchedule(mon);
            ArrayList tuesday = owner.parseDaySchedule(tue);
            ArrayList wednesday = owner.parseDaySchedule(wed);
            ArrayList thursday = owner.parseDaySchedule(thu);
            ArrayList friday = owner.parseDaySchedule(fri);
            ArrayList saturday = owner.parseDaySchedule(sat);
            ArrayList sunday = owner.parseDaySchedule(sun);
            // The list is ordered Sunday first, so index 0 is Sunday and index 6 is Saturday.
            owner.schedule.clear();
            owner.schedule.add(sunday);
            owner.schedule.add(monday);
            owner.schedule.add(tuesday);
            owner.schedule.add(wednesday);
            owner.schedule.add(thursday);
            owner.schedule.add(friday);
            owner.schedule.add(saturday);
            
            owner.showTemperature(view);
            
            EventBus.getDefault().post(new EventBean(8124, owner.robotInfo.getThing_Name()));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest()
    {
        ResponseBean responseBean = new ResponseBean();
        String shadow = RobotCloudService.getThingShadowString(owner.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        responseBean.setObject(shadow);
        responseBean.setStatus("1");
        return responseBean;
    }
}
