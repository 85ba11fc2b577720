/*
 * When run, sends the laser control view's awsStopDirection through its awsCtrlListener. It does
 * nothing if no listener is set at that moment.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.util.Logger;

class StopLaserCommandRunnable implements Runnable {

    final YGLaserCtrlView view;

    StopLaserCommandRunnable(YGLaserCtrlView ctrlView) {
        view = ctrlView;
    }

    public void run() {
        if (view.awsCtrlListener == null) {
            return;
        }

        Logger.logWithTag("延迟500ms后执行停止指令：", "----------");
        view.awsCtrlListener.onAwsCtrl(view.awsStopDirection);
    }
}
