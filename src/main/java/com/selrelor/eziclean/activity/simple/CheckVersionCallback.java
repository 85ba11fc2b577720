/*
 * Receives the result of a version check through two callbacks, one for a successful response and
 * one for a failed response.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.ResultCheckVersion;

public interface CheckVersionCallback {
    void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> responseBean);
    void onCheckVersionFailure(ResponseBean<ResultCheckVersion> responseBean);
}
