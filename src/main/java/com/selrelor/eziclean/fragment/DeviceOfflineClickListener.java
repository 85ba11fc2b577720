/*
 * Click handler that opens the device-offline screen for one robot, passing an intent_type in the
 * bundle chosen from the robot's contact JID.
 */
package com.selrelor.eziclean.fragment;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.activity.mine.DeviceOfflineActivity;
import com.selrelor.eziclean.model.RobotInfo;

/**
 * 设备离线点击事件监听器
 */
class DeviceOfflineClickListener implements View.OnClickListener {
    final RobotInfo robotInfo;
    final RobotListFragment.RobotAdapter adapter;
    DeviceOfflineClickListener(RobotListFragment.RobotAdapter adapter, RobotInfo info) {
        this.adapter = adapter;
        robotInfo = info;
    }

    @Override
    public void onClick(View v) {
        String currentJid = robotInfo.getContact().getJID();
        Bundle bundle = new Bundle();
        // intent_type is 1 when RobotHelper classes the JID as a socket or a lamp device, and 0
        // for any other device.
        bundle.putInt("intent_type", (RobotHelper.isSocketDevice(currentJid) || RobotHelper.isLampDevice(currentJid)) ? 1 : 0);
        ActivityNavigator.startWithBundle(adapter.context, DeviceOfflineActivity.class, bundle);
    }
}
