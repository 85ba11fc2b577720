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

/**
 * Reads the full thing shadow and rebuilds owner.schedule from the per-day strings in the reported
 * state.
 */
class WeekScheduleRequest extends BaseRequest<String>
{
    final TemperatureSchedule owner;
    final TextView view;

    WeekScheduleRequest(TemperatureSchedule temperatureschedule, TextView textview)
    {
    	owner = temperatureschedule;
        view = textview;
    }

    /**
     * Failures are ignored, so the schedule and view keep their old contents.
     */
    @Override
    public void onFail(ResponseBean<String> responsebean)
    {
    }

    @Override
    public void onSuccess(ResponseBean<String> responsebean)
    {
        String s = responsebean.getObject();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            JSONObject jsonobject1 = jsonobject.optJSONObject("state");
            JSONObject jsonobject2 = jsonobject1.optJSONObject("reported");
            // Key spellings such as "Tues" and "Thur" must match the shadow exactly. A missing day
            // becomes "" before parsing.
            String s1 = jsonobject2.optString("Mon", "");
            String s2 = jsonobject2.optString("Tues", "");
            String s3 = jsonobject2.optString("Wed", "");
            String s4 = jsonobject2.optString("Thur", "");
            String s5 = jsonobject2.optString("Fri", "");
            String s6 = jsonobject2.optString("Sat", "");
            String s7 = jsonobject2.optString("Sun", "");
            // All seven days are parsed before clear(). If parsing throws, the exception is caught
            // below and the old schedule stays intact.
            ArrayList arraylist = owner.parseDaySchedule(s1);
            ArrayList arraylist1 = owner.parseDaySchedule(s2);
            ArrayList arraylist2 = owner.parseDaySchedule(s3);
            ArrayList arraylist3 = owner.parseDaySchedule(s4);
            ArrayList arraylist4 = owner.parseDaySchedule(s5);
            ArrayList arraylist5 = owner.parseDaySchedule(s6);
            ArrayList arraylist6 = owner.parseDaySchedule(s7);
            // Schedule order is Sunday first, then Monday to Saturday, so index 0 is Sunday and
            // index 6 is Saturday.
            owner.schedule.clear();
            owner.schedule.add(arraylist6);
            owner.schedule.add(arraylist);
            owner.schedule.add(arraylist1);
            owner.schedule.add(arraylist2);
            owner.schedule.add(arraylist3);
            owner.schedule.add(arraylist4);
            owner.schedule.add(arraylist5);
            
            owner.showTemperature(view);
            
            // The event is posted only after the schedule is fully rebuilt and shown.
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
        // The response is always marked with status "1". The shadow string itself is not checked
        // here.
        ResponseBean responsebean = new ResponseBean();
        String s = RobotCloudService.getThingShadowString(owner.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        responsebean.setObject(s);
        responsebean.setStatus("1");
        return responsebean;
    }
}
