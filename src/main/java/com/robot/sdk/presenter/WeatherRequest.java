/*
 * Carries one weather lookup. sendRequest builds a LambdaWeatherRequest from the stored identity
 * and the coordinates fixed at construction, then calls the cloud service. onSuccess passes the
 * response object to the presenter's listener.
 */
package com.robot.sdk.presenter;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.AppDataManager;

import com.selrelor.eziclean.model.IdentityInfo;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.LambdaWeatherRequest;
import com.selrelor.eziclean.model.lambda.LambdaWeatherResponse;

/**
 * Asks for the weather at a position and hands the reply to the presenter's listener; a failed
 * request is not reported.
 */
class WeatherRequest extends BaseRequest<LambdaWeatherResponse> {
    final DevicePresenter presenter;
    final double latitude;
    final double longitude;

    WeatherRequest(DevicePresenter presenter, double latitude, double longitude) {
        this.presenter = presenter;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public ResponseBean<LambdaWeatherResponse> sendRequest() {
        LambdaWeatherRequest request = new LambdaWeatherRequest();
        IdentityInfo identity = AppDataManager.getInstance().getIdentityInfo();
        // Without a stored identity the request goes out with no identity id set, but the
        // coordinates are still filled in.
        if (identity != null) {
            request.setIdentity_Id(identity.getIdentityId());
        }
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        return RobotCloudService.getWeather(request);
    }

    @Override
    public void onSuccess(ResponseBean<LambdaWeatherResponse> responseBean) {
        // The response object is handed on as it is, with no null check, so the listener receives
        // whatever getObject returns.
        presenter.listener.onResponse(responseBean.getObject());
    }

    @Override
    public void onFail(ResponseBean<LambdaWeatherResponse> responseBean) {
    }
}
