/*
 * Removes one contact from the robot's cloud thing through a lambda call, then reloads the
 * relation list on success. sendRequest builds a RequestDeleteContact from the contact's identity
 * and the robot's identity and thing name. If there is no contact, it returns a bean with status
 * -100 and makes no call. Failure closes the loading dialog and shows a delete-failed dialog,
 * while success only triggers a relation query.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.RequestDeleteContact;
import com.selrelor.eziclean.view.dialog.CommonDialog;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class SRelationDeleteRequest extends BaseRequest<BaseLambdaResultInfo> {
    final SRelationHandActivity activity;
    final AdminQueryResultInfo.RequestCotentBean contentBean;

    SRelationDeleteRequest(SRelationHandActivity activity, AdminQueryResultInfo.RequestCotentBean contentBean) {
        this.activity = activity;
        this.contentBean = contentBean;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> objectResponseBean) {
        LoadingDialog.dismiss();
        new CommonDialog(activity.context).setMessage(
                activity.getString(R.string.robotDelFamily_del_no))
                .build().show();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> objectResponseBean) {
        // Non-cloud robots get no refresh here, and this method does not close the loading dialog
        // in either branch.
        if (activity.robotInfo.getIsAwsRobot()) {
            Logger.debug("删除成功", objectResponseBean.getObject().toString());
            activity.queryRelations(activity.robotInfo);
        }
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        if (contentBean != null) {
            Logger.debug("要删除的联系人：", contentBean.toString());
            RequestDeleteContact requestDeleteContact = new RequestDeleteContact();
            // Delete_Identity_Id holds the contact being removed, while Identity_Id carries the
            // robot's own identity.
            requestDeleteContact.setDelete_Identity_Id(contentBean
                    .getIdentity_Id());
            requestDeleteContact.setIdentity_Id(activity.robotInfo
                    .getIdentity_Id());
            requestDeleteContact.setThing_Name(activity.robotInfo
                    .getThing_Name());
            return RobotCloudService.deleteThingContact(requestDeleteContact, IotClientManager.getInstance().getLambdaFactory());
        } else {
            ResponseBean<BaseLambdaResultInfo> bean = new ResponseBean<>();
            // Status -100 marks the missing-contact case, in which no network call is made.
            bean.setStatus("-100");
            return bean;
        }
    }
}
