/*
 * Confirm handler for a clear-map dialog: it shows a loading indicator, sends a single
 * ROBOT_CLEAR_MAP working_status setting through the activity, then closes the confirmation
 * dialog.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.view.dialog.CommonDialog;
import app.robot.core.constant.RobotCommand;
import app.robot.util.LoadingDialog;

class ClearMapClickListener implements View.OnClickListener {
    final SRobotDetailActivity activity;
    final CommonDialog dialog;

    ClearMapClickListener(SRobotDetailActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    public void onClick(View view) {
        LoadingDialog.show(this.activity.context, "", true, true);
        // pendingParams is shared activity state, so it is emptied first; otherwise entries put
        // there earlier would go out in the same call.
        this.activity.pendingParams.clear();
        this.activity.pendingParams.put("working_status", RobotCommand.ROBOT_CLEAR_MAP.code);
        this.activity.sendRobotSettings(this.activity.pendingParams);
        this.dialog.dismiss();
    }
}
