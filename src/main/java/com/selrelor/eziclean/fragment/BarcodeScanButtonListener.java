/*
 * Click handler that opens the barcode scanning screen, starting it from the context of the
 * RobotListFragment passed in at construction.
 */
package com.selrelor.eziclean.fragment;

import android.view.View;

import app.robot.util.ActivityNavigator;

import com.selrelor.eziclean.activity.deploy.BarcodeScan2Activity;

/**
 * 条码扫描按钮点击事件
 */
class BarcodeScanButtonListener implements View.OnClickListener {
    final RobotListFragment fragment;
    BarcodeScanButtonListener(RobotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's context field is read on each click rather than captured in the
        // constructor.
        ActivityNavigator.start(fragment.context, BarcodeScan2Activity.class);
    }
}
