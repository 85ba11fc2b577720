/*
 * Carries one presenter operation (op code, item and name) into a background request: sendRequest
 * runs presenter.perform and wraps its boolean result. Both the success and the failure callback
 * hand the same op and item back to presenter.onOperationDone, with true or false as the outcome.
 */
package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;

/**
 * Runs one of MapManagementPresenter's operations in the background and reports back.
 */
class MapOperationRequest extends BaseRequest<Boolean> {

    private final MapManagementPresenter presenter;
    private final int op;
    private final MapItem item;
    private final String name;

    MapOperationRequest(MapManagementPresenter presenter, int op, MapItem item, String name) {
        this.presenter = presenter;
        this.op = op;
        this.item = item;
        this.name = name;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        ResponseBean<Boolean> responseBean = new ResponseBean<>();
        boolean ok = presenter.perform(op, item, name);
        responseBean.setObject(ok);
        // Only a true result from perform marks the bean OK; a false result leaves its status
        // unset.
        if (ok) {
            responseBean.setStatusOK();
        }
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        presenter.onOperationDone(op, item, true);
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        presenter.onOperationDone(op, item, false);
    }
}
