/*
 * Background request that writes one attribute of the robot's cloud thing through
 * RobotCloudService.updateThingAttribute, passing name, the thing name and value. On success it
 * shows name in the given view. Both callbacks close the loading dialog, and a failure also shows
 * a request-error toast.
 */
package com.selrelor.eziclean.activity.simple;

import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.services.iot.model.UpdateThingResult;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.cloud.iot.RobotCloudService;

class EsSwitchRenameRequest extends BaseRequest<UpdateThingResult> {
    final EsSwitchActivity activity;
    final String name;
    final String value;
    final TextView view;

    EsSwitchRenameRequest(EsSwitchActivity activity, String name, String value, TextView view) {
        this.activity = activity;
        this.name = name;
        this.value = value;
        this.view = view;
    }

    @Override
    public void onFail(ResponseBean<UpdateThingResult> responseBean) {
        LoadingDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.request_error),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<UpdateThingResult> responseBean) {
        // The view gets name, not value, so the caller decides which of the two strings is
        // displayed.
        view.setText(name);
        LoadingDialog.dismiss();
    }

    @Override
    public ResponseBean<UpdateThingResult> sendRequest() {
        return RobotCloudService.updateThingAttribute(name, activity.robotInfo.getThing_Name(), value);
    }
}
