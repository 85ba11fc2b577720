/*
 * Runnable that sets the fragment's service text visibility flag to 1 when
 * TApplication.updateState is positive and to 0 otherwise.
 */
package com.selrelor.eziclean.fragment;

import com.selrelor.eziclean.configs.TApplication;

/**
 * 根据全局状态刷新页面的Runnable
 */
class UpdateStateRunnable implements Runnable {
    final RobotListFragment fragment;
    UpdateStateRunnable(RobotListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.setServiceTextVisibility(TApplication.updateState > 0L ? 1 : 0);
    }
}
