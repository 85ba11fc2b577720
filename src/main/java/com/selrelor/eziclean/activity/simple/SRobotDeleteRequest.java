/*
 * Deletes the robot from its family room through a lambda call. Whatever the result, it then posts
 * an EventBus event with code 2103 and closes the detail screen. The request body carries the
 * robot's identity, thing name, family id and room id. The context, message and flag are passed
 * unchanged to BaseRequest.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.EventBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import de.greenrobot.event.EventBus;

class SRobotDeleteRequest extends BaseRequest<BaseLambdaResultInfo> {
    final SRobotDetailActivity activity;

    SRobotDeleteRequest(SRobotDetailActivity activity, Context context, String message, boolean flag) {
        super(context, message, flag);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // Failure still posts 2103, but without the cloud-IoT flag, and it shows no message.
        EventBus.getDefault().post(new EventBean(2103));
        activity.finish();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // Success adds whether the robot is a cloud-IoT robot to the event and shows a
        // delete-success toast before finishing.
        EventBus.getDefault().post(new EventBean(2103, activity.robotInfo.getIsAwsRobot()));
        ToastUtils.showToast(activity.context, R.string.toast_delete_success);
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        RequestBaseAboutRobot basebean = new RequestBaseAboutRobot();
        basebean.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        basebean.setThing_Name(activity.robotInfo.getThing_Name());
        basebean.setFamily_Id(activity.robotInfo.getFamilyId());
        basebean.setRoom_Id(activity.robotInfo.getRoomId());

        return RobotCloudService.deleteThingByRoom(basebean, IotClientManager.getInstance().getLambdaFactory());
    }
}
