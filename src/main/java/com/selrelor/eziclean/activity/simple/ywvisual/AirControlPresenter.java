package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.activity.BaseActivity;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import java.util.HashMap;

import app.robot.core.task.TaskExecutor;

/**
 * Sends a screen's commands to its robot as shadow updates ({"state":{"desired":{...}}}) and
 * reads the robot's shadow, in the background. Replies go back on the main thread to the
 * screen's ServiceConnectionListener callbacks of the call's kind:
 * <ul>
 * <li>sendCommand(thing, command): onWorkingStatusReceived, onCommandResult</li>
 * <li>sendWorkingStatus: onCommandResult, onUpdateResult</li>
 * <li>sendCommand(thing, params): onDesiredReceived</li>
 * <li>sendParams: onShadowStateReceived, onCommandResult</li>
 * <li>sendState: onCommandResult</li>
 * <li>updateShadow: onUpdateResult, onShadowResult</li>
 * <li>sendControl: onGyroResult</li>
 * <li>refreshThing, requestShadow: onRobotInfoReceived, onRobotInfoUpdate, onRobotInfoResult,
 * onRobotInfoUpdated</li>
 * </ul>
 * A failed publish goes to onStringError (single commands) or onStateError (parameters), a failed
 * read to onRobotInfoError.
 */
public class AirControlPresenter {

    static final int KIND_COMMAND = 0;
    static final int KIND_WORKING_STATUS = 1;
    static final int KIND_DESIRED = 2;
    static final int KIND_PARAMS = 3;
    static final int KIND_STATE = 4;
    static final int KIND_UPDATE = 5;
    static final int KIND_CONTROL = 6;

    private final BaseActivity activity;

    public AirControlPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void sendCommand(String thingName, String command) {
        send(thingName, workingStatus(command), KIND_COMMAND);
    }

    public void sendCommand(String thingName, HashMap<String, Object> params) {
        send(thingName, params, KIND_DESIRED);
    }

    public void sendWorkingStatus(String thingName, String status) {
        send(thingName, workingStatus(status), KIND_WORKING_STATUS);
    }

    public void sendParams(String thingName, HashMap<String, Object> params) {
        send(thingName, params, KIND_PARAMS);
    }

    public void sendState(String thingName, HashMap<String, Object> params) {
        send(thingName, params, KIND_STATE);
    }

    public void updateShadow(String thingName, HashMap<String, Object> params) {
        send(thingName, params, KIND_UPDATE);
    }

    /** A manual direction command, published as the working status. */
    public void sendControl(String thingName, String command) {
        send(thingName, workingStatus(command), KIND_CONTROL);
    }

    public void refreshThing(String thingName) {
        TaskExecutor.execute(new ShadowReadRequest(this, thingName));
    }

    public void requestShadow(String thingName) {
        refreshThing(thingName);
    }

    private static HashMap<String, Object> workingStatus(String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("working_status", status);
        return params;
    }

    private void send(String thingName, HashMap<String, Object> params, int kind) {
        // A copy, so the caller may reuse or clear its map while the request runs.
        TaskExecutor.execute(new ShadowCommandRequest(this, thingName, new HashMap<>(params), kind));
    }

    /** The screen's listener, or null when it has none or is closing. */
    private ServiceConnectionListener listener() {
        if (activity.isFinishing() || !(activity instanceof ServiceConnectionListener)) {
            return null;
        }
        return (ServiceConnectionListener) activity;
    }

    void deliverCommand(ResponseBean<String> bean, int kind, boolean ok) {
        ServiceConnectionListener l = listener();
        if (l == null) {
            return;
        }
        if (!ok) {
            if (kind == KIND_COMMAND || kind == KIND_WORKING_STATUS || kind == KIND_CONTROL) {
                l.onStringError(bean);
            } else {
                l.onStateError(bean);
            }
            return;
        }
        switch (kind) {
            case KIND_COMMAND:
                l.onWorkingStatusReceived(bean);
                l.onCommandResult(bean);
                break;
            case KIND_WORKING_STATUS:
                l.onCommandResult(bean);
                l.onUpdateResult(bean);
                break;
            case KIND_DESIRED:
                l.onDesiredReceived(bean);
                break;
            case KIND_PARAMS:
                l.onShadowStateReceived(bean);
                l.onCommandResult(bean);
                break;
            case KIND_STATE:
                l.onCommandResult(bean);
                break;
            case KIND_UPDATE:
                l.onUpdateResult(bean);
                l.onShadowResult(bean);
                break;
            case KIND_CONTROL:
                l.onGyroResult(bean);
                break;
            default:
                break;
        }
    }

    void deliverRobotInfo(ResponseBean<RobotInfo> bean, boolean ok) {
        ServiceConnectionListener l = listener();
        if (l == null) {
            return;
        }
        if (!ok) {
            l.onRobotInfoError(bean);
            return;
        }
        l.onRobotInfoReceived(bean);
        l.onRobotInfoUpdate(bean);
        l.onRobotInfoResult(bean);
        l.onRobotInfoUpdated(bean);
    }
}
