/*
 * When run, sends the gyro control view's stopCommand through its ctrlListener. It does nothing if
 * no listener is set at that moment.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.util.Logger;

class StopCommandRunnable implements Runnable {

    final GyroCtrlView view;

    StopCommandRunnable(GyroCtrlView ctrlView) {
        view = ctrlView;
    }

    public void run() {
        if (view.ctrlListener == null) {
            return;
        }

        Logger.logWithTag("延迟500ms后执行停止指令：", "----------");
        view.ctrlListener.onCommand(view.stopCommand);
    }
}
