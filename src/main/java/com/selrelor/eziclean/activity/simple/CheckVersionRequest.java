/*
 * Runs one version-check call against the cloud service as a background request and hands the
 * result to the listener held by a CheckVersionRequester. sendRequest fills the caller's request
 * object from stored account data and app info before sending. onSuccess and onFail then forward
 * the response to owner.listener.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.configs.TApplication;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.RequestCheckVersion;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;

import app.robot.common.net.BaseRequest;
import app.robot.util.AppDataManager;
import app.robot.util.AppUtil;
import app.cloud.iot.RobotCloudService;

class CheckVersionRequest extends BaseRequest<ResultCheckVersion> {
    final CheckVersionRequester owner;
    final RequestCheckVersion request;

    CheckVersionRequest(CheckVersionRequester owner, RequestCheckVersion request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onFail(ResponseBean<ResultCheckVersion> responseBean) {
        // The listener is read from the owner when the callback fires, so a null listener drops
        // the result silently.
        if (owner.listener != null) {
            owner.listener.onCheckVersionFailure(responseBean);
        }
    }

    @Override
    public void onSuccess(ResponseBean<ResultCheckVersion> responseBean) {
        if (owner.listener != null) {
            owner.listener.onCheckVersionSuccess(responseBean);
        }
    }

    @Override
    public ResponseBean<ResultCheckVersion> sendRequest() {
        // Missing stored values default to an empty string, so the request is still sent, with
        // blank account and area fields.
        String loginName = AppDataManager.getInstance().getString("loginName", "");
        String placeNum = AppDataManager.getInstance().getString("place_num", "");
        // These setters write into the object passed by the caller, so the same instance is
        // changed on every send.
        request.setArea_Code(placeNum);
        request.setUser_Account(loginName);
        request.setAPP_Type("android");
        request.setAPP_Version(AppUtil.getVersionName(TApplication.getInstance()));
        request.setLanguage(TApplication.getInstance().getString(R.string.device_language));
        return RobotCloudService.checkVersion(request);
    }
}
