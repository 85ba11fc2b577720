/*
 * Deletes every countdown ID held in the activity's timerSlots on the cloud service. Both success
 * and failure lead to scheduleRefresh, so the screen reloads whatever the outcome.
 */
package com.selrelor.eziclean.activity.simple.air;

import app.robot.common.net.BaseRequest;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.cloud.iot.RobotCloudService;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.DeleteCountdownRequest;

class DeleteCountdownTask extends BaseRequest<BaseLambdaResultInfo> {
    final HumidifierActivity activity;

    DeleteCountdownTask(HumidifierActivity humidifierActivity) {
        activity = humidifierActivity;
    }

    /**
     * On failure a refresh is still scheduled so the screen shows the current timer state.
     */
    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        activity.scheduleRefresh();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        activity.scheduleRefresh();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // timerSlots is filled by QueryCountdownTask, and it holds disabled entries too, so those
        // are deleted as well.
        if (activity.timerSlots.size() > 0) {
            DeleteCountdownRequest deleteCountdownRequest = new DeleteCountdownRequest();
            // The whole list is passed in one request rather than one call per ID.
            deleteCountdownRequest.setDelete_Auto_Id(activity.timerSlots);
            deleteCountdownRequest.setThing_Name(activity.robotInfo.getThing_Name());
            deleteCountdownRequest.setIdentity_Id(activity.robotInfo.getIdentity_Id());
            Logger.debug("删除已有的倒计时：", GsonHolder.get().toJson(deleteCountdownRequest));
            return RobotCloudService.deleteCountdown(deleteCountdownRequest);
        }
        // nothing to delete: report success without a request
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        // The locally built response carries an OK status, so the empty case takes the same path
        // as a real deletion.
        responseBean.setStatusOK();
        return responseBean;
    }
}
