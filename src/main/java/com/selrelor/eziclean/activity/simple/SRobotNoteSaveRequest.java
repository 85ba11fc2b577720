/*
 * Saves a robot's new nickname to the cloud with updateThingInfoByRoom, using the identity, thing,
 * family and room ids from the activity's RobotInfo. On success it shows a toast, queues the local
 * contact update, posts event 2101 and closes the screen. On failure it shows the response info
 * and the screen stays open.
 */
package com.selrelor.eziclean.activity.simple;

import android.os.Bundle;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.RequestUpdateRobot;

import app.robot.common.net.BaseRequest;
import app.robot.common.task.TaskManager;
import app.robot.util.ToastUtils;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import de.greenrobot.event.EventBus;

class SRobotNoteSaveRequest extends BaseRequest<BaseLambdaResultInfo> {

    final SRobotNoteActivity activity;
    final String newNickname;

    SRobotNoteSaveRequest(SRobotNoteActivity activity, String newNickname) {
        this.activity = activity;
        this.newNickname = newNickname;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, responseBean.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        ToastUtils.show(activity.context, R.string.toast_set_success);
        // The local contact update is queued on TaskManager rather than run inside this callback.
        TaskManager.getInstance().execute(new SRobotNoteContactTask(this));
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", activity.robotInfo.getContact().getJID());
        bundle.putString("intent_str2", newNickname);
        // Event 2101 carries the contact JID under "intent_str" and the new nickname under
        // "intent_str2". It is posted before finish so subscribers get it while this screen is
        // closing.
        EventBus.getDefault().post(new EventBean(2101, bundle));
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestUpdateRobot requestUpdateRobot = new RequestUpdateRobot();
        requestUpdateRobot.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        requestUpdateRobot.setThing_Name(activity.robotInfo.getThing_Name());
        requestUpdateRobot.setThing_Nick_Name(newNickname);
        requestUpdateRobot.setFamily_Id(activity.robotInfo.getFamilyId());
        requestUpdateRobot.setRoom_Id(activity.robotInfo.getRoomId());
        // Every rename also sends the commonly-used flag as true.
        requestUpdateRobot.setIs_CommonlyUsed_Thing(true);
        return RobotCloudService.updateThingInfoByRoom(requestUpdateRobot, IotClientManager.getInstance().getLambdaFactory());
    }
}
