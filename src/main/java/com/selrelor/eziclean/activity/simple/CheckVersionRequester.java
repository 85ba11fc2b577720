/*
 * Starts version checks on the TaskExecutor, wrapping each call in a new CheckVersionRequest that
 * reports back through the listener given at construction.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.lambda.RequestCheckVersion;

import app.robot.core.task.TaskExecutor;

public class CheckVersionRequester {
    /**
     * Package-visible so CheckVersionRequest can read it; if it is null, results are dropped.
     */
    CheckVersionCallback listener;

    public CheckVersionRequester(CheckVersionCallback checkVersionListener) {
        this.listener = checkVersionListener;
    }

    public void checkVersion(RequestCheckVersion requestCheckVersion) {
        TaskExecutor.execute(new CheckVersionRequest(this, requestCheckVersion));
    }
}
