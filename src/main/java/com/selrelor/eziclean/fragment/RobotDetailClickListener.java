/*
 * Click handler that opens a robot's screen with its RobotInfo under intent_bean: the
 * version-state screen while the robot is upgrading and its contact is online, and the detail
 * screen otherwise.
 */
package com.selrelor.eziclean.fragment;

import android.os.Bundle;
import android.view.View;

import app.robot.util.ActivityNavigator;
import app.robot.util.RobotHelper;

import com.selrelor.eziclean.activity.simple.SRobotDetailActivity;
import com.selrelor.eziclean.activity.simple.SRobotVersionStateActivity;
import com.selrelor.eziclean.model.RobotInfo;

/**
 * 设备详情点击事件
 */
class RobotDetailClickListener implements View.OnClickListener {
    final RobotInfo robotInfo;
    final RobotListFragment.RobotAdapter adapter;
    RobotDetailClickListener(RobotListFragment.RobotAdapter adapter, RobotInfo info) {
        this.adapter = adapter;
        robotInfo = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", robotInfo);
        // Both conditions must hold; an upgrading robot whose contact is offline still goes to the
        // detail screen.
        if(RobotHelper.isUpgrading(robotInfo) && RobotHelper.isContactOnline(robotInfo.getContact())){
            ActivityNavigator.startWithBundle(adapter.context, SRobotVersionStateActivity.class, bundle);
        } else {
            ActivityNavigator.startWithBundle(adapter.context, SRobotDetailActivity.class, bundle);
        }
    }
}
