/*
 * Fetches the contacts linked to the robot through RobotCloudService.queryThingContact, fills the
 * activity's requestList with them and refreshes the list view. Both callbacks close the loading
 * dialog. Failure also logs the response and shows a request-error toast.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.AdminQueryResultInfo;
import com.selrelor.eziclean.model.lambda.RequestBaseAboutRobot;

import java.util.List;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;

class SRelationQueryRequest extends BaseRequest<AdminQueryResultInfo> {
    final SRelationHandActivity activity;
    final RequestBaseAboutRobot robot;

    SRelationQueryRequest(SRelationHandActivity activity, RequestBaseAboutRobot robot) {
        this.activity = activity;
        this.robot = robot;
    }

    @Override
    public void onFail(ResponseBean<AdminQueryResultInfo> responseBean) {
        Logger.debug("查询关系链结果", "失败" + responseBean.toString());
        LoadingDialog.dismiss();
        ToastUtils.showToast(activity.context,
                activity.getResources().getString(R.string.request_error));
    }

    @Override
    public void onSuccess(ResponseBean<AdminQueryResultInfo> responseBean) {
        LoadingDialog.dismiss();
        List<AdminQueryResultInfo.RequestCotentBean> requestCotentBeans = responseBean
                .getObject().getRequest_Cotent();
        String account = TApplication.getAccount();
        // The list is cleared before it is refilled, so repeated queries replace entries instead
        // of appending them.
        activity.requestList.clear();
        for (int i = 0; i < requestCotentBeans.size(); i++) {
            AdminQueryResultInfo.RequestCotentBean bean = requestCotentBeans
                    .get(i);
            // Entries whose account matches the signed-in account, ignoring case, are skipped. For
            // example, three contacts that include the user's own account yield two rows.
            if (!bean.getUser_Account().equalsIgnoreCase(account)) {
                activity.requestList.add(bean);
            }
        }
        activity.refreshList();
    }

    @Override
    public ResponseBean<AdminQueryResultInfo> sendRequest() {
        return RobotCloudService.queryThingContact(robot);
    }
}
