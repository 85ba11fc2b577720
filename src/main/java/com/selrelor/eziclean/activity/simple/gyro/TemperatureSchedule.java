/*
 * Holds a weekly schedule of time_value entries, one list per day with Sunday at index 0, and
 * shows the set temperature for the current moment. The schedule loads through a
 * WeekScheduleRequest run by TaskExecutor, and parseDaySchedule turns a comma-separated day string
 * into entries sorted by time. showTemperature picks the latest entry whose start time has passed,
 * falls back to the previous day's last entry, and halves that entry's value.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.widget.TextView;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.core.task.TaskExecutor;
import app.robot.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemperatureSchedule {

    /**
     * Indexed by currentDayIndex, 0 to 6. If a needed day is missing or empty,
     * currentScheduleEntry returns an empty string.
     */
    List<ArrayList<String>> schedule = new ArrayList<>();
    private Context context;
    RobotInfo robotInfo;

    /**
     * The last value that showTemperature parsed; it stays 0.0 until an entry is parsed.
     */
    private double temperature;

    public TemperatureSchedule(Context context, RobotInfo robotInfo) {
        this.context = context;
        this.robotInfo = robotInfo;
    }

    private void loadTemperatureAsync(TextView temper) {
        // 启动异步任务，来获取机器人的温度
        TaskExecutor.execute(new WeekScheduleRequest(this, temper));
    }

    // 显示当前预设温度
    final void showTemperature(TextView temper) {
        String result = currentScheduleEntry();
        Logger.log("look---result---" +result);
        if (!result.equals("")) {
            // 在当前星期找到时间段
            try {
                // Takes the part after '_', drops its last character, then divides by 2: a value
                // "451" becomes "45", which gives 22.5.
                String target = result.split("_")[1].trim();
                if (target != null && target.length() > 1) {
                    String tar_1 = target.substring(0, target.length() - 1);

                    // A non-numeric value throws NumberFormatException, which is only logged, and
                    // the text stays unchanged.
                    temperature = Double.valueOf(tar_1) / 2;
                    String s = String.valueOf(temperature);
                    temper.setText(String.format(context.getResources().getString(R.string.temper_num), context.getResources().getString(R.string.tct_tempera_set) + s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前时间所在的时间设置
     *
     * @return 时间设置，如果返回空字符串，说明没有找到
     */
    private String currentScheduleEntry() {
        String result = "";
        try {
            Calendar calendar = Calendar.getInstance();
            // 获取当前小时和分钟
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            int dayIndex = currentDayIndex();
            // 查找当前这一天的时间段
            for (String entry : schedule.get(dayIndex)) {
                // Minutes since midnight are compared with each entry's start. With entries in
                // time order the last match wins: at 09:30 (570), with entries at 08:00 and 12:00,
                // the 08:00 entry is kept.
                if (isEntryActive(entry, hour * 60 + minute)) {
                    result = entry;
                }
            }
            // 如果找不到时间段，则取前一天的时间段的最后一个
            if (result.equals("")) {
                // Before the day's first start, the previous day's last entry still applies, and
                // Sunday wraps back to Saturday at index 6.
                dayIndex--;
                if (dayIndex < 0) dayIndex = 6;
                result = schedule.get(dayIndex).get(schedule.get(dayIndex).size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public double refreshTemperature(TextView temper) {
        showTemperature(temper);
        return temperature;
    }

    /**
     * 获取当天是星期几
     *
     * @return 星期几，周日是0
     */
    public static int currentDayIndex() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取机器人的温度
     */
    public void requestTemperature(TextView temper) {
        loadTemperatureAsync(temper);
    }

    // 获得当前预设温度
    public double getTemperature() {
        return temperature;
    }

    /**
     * 判断某个时间点是否落在一个时间段中
     */
    private boolean isEntryActive(String setTime, int nowTime) {
        // Only the start time before '_' is checked, as H:M converted to minutes. An entry without
        // exactly one '_', or a time that does not split into two parts, never matches, and a
        // non-numeric part throws NumberFormatException to the caller.
        String[] time = setTime.split("_");
        if (time.length == 2) {
            String[] sTime = time[0].trim().split(":");
            if (sTime.length == 2 && nowTime >= Integer.valueOf(sTime[0]) * 60 + Integer.valueOf(sTime[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析一天的时间设置，并按时间排序
     */
    ArrayList<String> parseDaySchedule(String sche) {
        String[] split = sche.split(",");
        ArrayList<String> result = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String[] sp_str = split[i].split("_");
            // Entries are keyed by start time, so a duplicate time keeps the later value. An item
            // without '_' throws ArrayIndexOutOfBoundsException.
            map.put(sp_str[0].trim(), sp_str[1].trim());
        }
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String s = entry.getKey() + "_" + entry.getValue();
            result.add(s);
        }
        // HashMap iteration order is unspecified, so sorting here is what puts the entries in time
        // order.
        sortEntries(result);

        return result;
    }

    private static void sortEntries(List<String> tempList) {
        Collections.sort(tempList, new ScheduleTimeComparator());
    }

}
