/*
 * Confirm handler for the clear-map dialog: it shows a loading dialog, sends a working_status of
 * ROBOT_CLEAR_MAP through the activity and closes the dialog.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.view.dialog.CommonDialog;

import app.robot.core.constant.RobotCommand;
import app.robot.util.LoadingDialog;

class MapClearClickListener implements View.OnClickListener {
    final MapSettingActivity activity;
    final CommonDialog dialog;

    MapClearClickListener(MapSettingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(activity.context, "", true, true);
        // paramMap is shared with the save-map switch, so it is cleared first and only this key is
        // sent.
        activity.paramMap.clear();
        activity.paramMap.put("working_status", RobotCommand.ROBOT_CLEAR_MAP.value);
        // Passes true here, whereas the save-map switch passes false to the same method.
        activity.sendSaveMapSetting(activity.paramMap, true);
        dialog.dismiss();
    }
}
