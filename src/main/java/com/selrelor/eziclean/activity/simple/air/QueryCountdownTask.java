/*
 * Loads the device's countdowns from the cloud and rebuilds the activity's timer state from them.
 * sendRequest queries by thing name and identity. onSuccess collects every returned ID into
 * timerSlots, applies each enabled entry to the screen, and shows or hides the countdown view.
 * Both outcomes close the loading dialog.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.view.View;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.model.lambda.QueryCountdownResult;

import java.util.Iterator;
import java.util.List;

class QueryCountdownTask extends BaseRequest<QueryCountdownResult> {
    final HumidifierActivity activity;

    QueryCountdownTask(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    @Override
    public void onFail(ResponseBean<QueryCountdownResult> responseBean) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<QueryCountdownResult> responseBean) {
        LoadingDialog.dismiss();
        // The slots are cleared and pending ticks are cancelled before the rebuild, so stale IDs
        // or an old countdown cannot survive.
        activity.timerSlots.clear();
        activity.timerHandler.removeCallbacksAndMessages(null);
        // The result is a list of lists, and the loop flattens it.
        Iterator<List<CountdownAutoBean>> it = responseBean.getObject().getAuto().iterator();
        while (it.hasNext()) {
            for (CountdownAutoBean next : it.next()) {
                // Each ID is recorded before the enabled check, so disabled entries still count
                // toward timerSlots.
                activity.timerSlots.add(next.getAuto_Id());
                if (next.getAuto_OnOff().equalsIgnoreCase("off")) {
                    Logger.debug("有已经关闭的倒计时", "不做处理");
                } else if (next.getThing_Shadow().getState().getDesired().getWorking_status().equalsIgnoreCase("on")) {
                    Logger.debug("look------", "有开启倒计时");
                    activity.countdownPowerOn = true;
                    activity.isReady = true;
                    activity.applyAutoSchedule(next);
                } else {
                    Logger.debug("look------", "有关闭倒计时");
                    activity.countdownPowerOn = false;
                    activity.isReady = true;
                    activity.applyAutoSchedule(next);
                }
            }
        }
        // timePicker may not have been created yet, so the dialog updates are skipped when it is
        // null.
        if (activity.timePicker != null) {
            activity.timePicker.dismiss();
            if (activity.timerSlots.size() > 0) {
                activity.timePicker.getCountdownView().setVisibility(View.VISIBLE);
            } else {
                activity.timePicker.getCountdownView().setVisibility(View.GONE);
            }
        }
        // With no slots at all, isReady is forced false, even if an earlier run set it.
        if (activity.timerSlots.size() <= 0) {
            activity.isReady = false;
        }
    }

    @Override
    public ResponseBean<QueryCountdownResult> sendRequest() {
        QueryBespokeRequest queryBespokeRequest = new QueryBespokeRequest();
        queryBespokeRequest.setThing_Name(activity.robotInfo.getThing_Name());
        queryBespokeRequest.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        return RobotCloudService.queryCountdown(queryBespokeRequest);
    }
}
