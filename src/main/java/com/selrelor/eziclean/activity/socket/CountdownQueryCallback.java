/*
 * Fetches the robot's countdowns from the cloud and mirrors them into SocketMainActivity's shared
 * state. On success it rebuilds autoIds from scratch and clears pending timerHandler work. For
 * each enabled entry it sets bespokeActive from the desired working_status, marks countingDown and
 * passes the entry to applyCountdown. It then dismisses any open countdown dialog, shows or hides
 * its cancel view by whether ids exist, and resets the countdown display when none do. Success and
 * failure both dismiss the loading dialog.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.CountdownAutoBean;
import com.selrelor.eziclean.model.lambda.QueryBespokeRequest;
import com.selrelor.eziclean.model.lambda.QueryCountdownResult;

import java.util.List;

class CountdownQueryCallback extends BaseRequest<QueryCountdownResult> {

    final SocketMainActivity activity;

    CountdownQueryCallback(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<QueryCountdownResult> sendRequest() {
        QueryBespokeRequest bespokeRequest = new QueryBespokeRequest();
        bespokeRequest.setThing_Name(activity.robotInfo.getThing_Name());
        bespokeRequest.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        return RobotCloudService.queryCountdown(bespokeRequest);
    }

    @Override
    public void onFail(ResponseBean<QueryCountdownResult> responseInfo) {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onSuccess(ResponseBean<QueryCountdownResult> responseInfo) {
        LoadingDialog.dismissLoading();
        // Ids from the previous query are dropped first, and all queued handler callbacks and
        // messages removed, so stale countdowns do not survive a refresh.
        activity.autoIds.clear();
        activity.timerHandler.removeCallbacksAndMessages(null);
        QueryCountdownResult result = responseInfo.getObject();
        for (List<CountdownAutoBean> list : result.getAuto()) {
            for (CountdownAutoBean autoInfo : list) {
                // Every id is recorded, including disabled entries skipped just below, so
                // autoIds.size() also counts countdowns whose Auto_OnOff is "off".
                activity.autoIds.add(autoInfo.getAuto_Id());
                if (autoInfo.getAuto_OnOff().equalsIgnoreCase("off")) {
                    Logger.d("有已经关闭的倒计时", "不做处理");
                    continue;
                }
                String desiredStatus = autoInfo.getThing_Shadow().getState().getDesired().getWorking_status();
                // A desired status of "on" sets bespokeActive to true; any other value sets it to
                // false. Both paths mark countingDown and apply the entry.
                if (desiredStatus.equalsIgnoreCase("on")) {
                    Logger.d(activity.TAG, "有开启倒计时");
                    activity.bespokeActive = true;
                    activity.countingDown = true;
                    activity.applyCountdown(autoInfo);
                } else {
                    Logger.d(activity.TAG, "有关闭倒计时");
                    activity.bespokeActive = false;
                    activity.countingDown = true;
                    activity.applyCountdown(autoInfo);
                }
            }
        }

        if (activity.countDownDialog != null) {
            activity.countDownDialog.dismiss();
            if (activity.autoIds.size() > 0) {
                activity.countDownDialog.getCancelView().setVisibility(View.VISIBLE);
            } else {
                activity.countDownDialog.getCancelView().setVisibility(View.GONE);
            }
        }
        // countingDown is cleared only when no entry came back at all; a result with only disabled
        // entries keeps the earlier flag values.
        if (activity.autoIds.size() <= 0) {
            activity.countingDown = false;
            activity.refreshCountDownVisibility();
        }
    }
}
