/*
 * Saves the edited day's schedule. It checks that both a time and a value have been picked and
 * that the activity allows saving. It then writes the edit into dataList, serializes that day, and
 * sends it under the day's key.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import app.robot.util.Logger;

import java.util.HashMap;

class SaveClickListener implements View.OnClickListener {
    final TctEditActivity activity;

    SaveClickListener(TctEditActivity tctEditActivity) {
        activity = tctEditActivity;
    }

    public void onClick(View view) {
        // -1 means nothing has been picked on that wheel yet, so a click before both picks does
        // nothing.
        if (activity.selectedHour != -1 && activity.selectedTemp != -1 && activity.canSave()) {
            // applyToData must run before serializeWeekData, or the serialized day would lack the
            // new edit.
            activity.applyToData(activity.groupPosition);
            String serializeWeekData = activity.serializeWeekData(activity.dataList.get(activity.groupPosition));
            HashMap hashMap = new HashMap();
            // Positions 0 to 6 map to Monday to Sunday. Any other position leaves the map empty,
            // but the request is still sent.
            switch (activity.groupPosition) {
                case 0:
                    hashMap.put("Mon", serializeWeekData);
                    break;
                case 1:
                    hashMap.put("Tues", serializeWeekData);
                    break;
                case 2:
                    hashMap.put("Wed", serializeWeekData);
                    break;
                case 3:
                    hashMap.put("Thur", serializeWeekData);
                    break;
                case 4:
                    hashMap.put("Fri", serializeWeekData);
                    break;
                case 5:
                    hashMap.put("Sat", serializeWeekData);
                    break;
                case 6:
                    hashMap.put("Sun", serializeWeekData);
                    break;
            }
            Logger.log("请求结果：-----：", hashMap.toString());
            activity.sendRequest(hashMap, false);
        }
    }
}
