/*
 * Click handler that forwards a list item click to the adapter's item listener with the holder
 * position, the clicked view and the robot.
 */
package com.selrelor.eziclean.fragment;

import android.view.View;

import app.robot.common.adapter.RecyclerCallbacks;
import app.robot.common.adapter.RobotViewHolder;

import com.selrelor.eziclean.model.RobotInfo;

/**
 * 列表项点击事件监听器
 */
class RobotItemClickListener implements View.OnClickListener {
    final RobotInfo robotInfo;
    final RobotListFragment.RobotAdapter adapter;
    final RobotViewHolder holder;
    RobotItemClickListener(RobotListFragment.RobotAdapter adapterOutClass, RobotViewHolder viewHolder, RobotInfo info) {
        adapter = adapterOutClass;
        holder = viewHolder;
        robotInfo = info;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding is still used, and a null
        // listener makes the click do nothing.
        RecyclerCallbacks.OnItemClickListener<RobotInfo> listener = adapter.listener;
        if(null != listener) {
            listener.onItemClick(holder.getAdapterPosition(), v, robotInfo);
        }
    }
}
