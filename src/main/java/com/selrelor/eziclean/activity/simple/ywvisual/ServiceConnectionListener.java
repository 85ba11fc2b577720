package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

/**
 * A screen that sends its robot commands through AirControlPresenter. The presenter hands each
 * reply to the callbacks of its kind (see AirControlPresenter); a screen overrides those it
 * uses. String replies are the published shadow update document,
 * {"state":{"desired":{...}}}.
 */
public interface ServiceConnectionListener {

    void ServiceConnected();

    void ServiceDisconnected();

    /** A working_status command was published. */
    default void onWorkingStatusReceived(ResponseBean<String> bean) {
    }

    /** A command was published (working status, state or plan). */
    default void onCommandResult(ResponseBean<String> bean) {
    }

    /** Desired values were published. */
    default void onDesiredReceived(ResponseBean<String> bean) {
    }

    /** Shadow parameters were published. */
    default void onShadowStateReceived(ResponseBean<String> bean) {
    }

    /** A shadow update was published. */
    default void onUpdateResult(ResponseBean<String> bean) {
    }

    /** A shadow update was published. */
    default void onShadowResult(ResponseBean<String> bean) {
    }

    /** A manual direction command was published. */
    default void onGyroResult(ResponseBean<String> bean) {
    }

    /** A working_status or direction command could not be published. */
    default void onStringError(ResponseBean<String> bean) {
    }

    /** Desired values could not be published. */
    default void onStateError(ResponseBean<String> bean) {
    }

    default void onShadowDeltaReceived(ResponseBean<String> bean) {
    }

    default void onFanStatusReceived(ResponseBean<String> bean) {
    }

    default void onShadowDeleted(ResponseBean<String> bean) {
    }

    /** The robot's shadow was read. */
    default void onRobotInfoReceived(ResponseBean<RobotInfo> bean) {
    }

    /** The robot's shadow was read. */
    default void onRobotInfoUpdate(ResponseBean<RobotInfo> bean) {
    }

    /** The robot's shadow was read. */
    default void onRobotInfoResult(ResponseBean<RobotInfo> bean) {
    }

    /** The robot's shadow was read. */
    default void onRobotInfoUpdated(ResponseBean<RobotInfo> bean) {
    }

    default void onRobotDetailReceived(ResponseBean<RobotInfo> bean) {
    }

    /** The robot's shadow could not be read. */
    default void onRobotInfoError(ResponseBean<RobotInfo> bean) {
    }
}
