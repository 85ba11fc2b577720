/*
 * Runnable that applies the robot info and centres each indicator arrow under its label using
 * measured view sizes. It then loads the cached map and rebuilds the wall bean from the robot
 * info. The widths it reads are only non-zero after layout.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.view.View;

import app.robot.util.RobotHelper;
import com.selrelor.eziclean.R;

/**
 * 页面布局调整
 */
class LayoutAdjustTask implements Runnable {
    final X6VisualActivity activity;

    LayoutAdjustTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyRobotInfo(activity.robotInfo);

        // 调整箭头位置
        int offsetX = activity.buttonLayout.getWidth() - activity.moreText.getRight() + (activity.moreText.getWidth() - activity.arrowsImage.getWidth()) / 2;
        // The right padding moves the arrow left until it sits centred under moreText; e.g. layout
        // width 1080, moreText right 1000, moreText width 100 and arrow width 20 give 80 + 40 =
        // 120.
        activity.arrowsImage.setPadding(0, 0, offsetX, 0);
        // The left padding is the label's left edge plus half the width gap, which centres the
        // arrow under the label; the fan and water arrows below use the same rule.
        int cleanOffset = activity.cleanModeText.getLeft() + (activity.cleanModeText.getWidth() - activity.cleanModeArrows.getWidth()) / 2;
        activity.cleanModeArrows.setPadding(cleanOffset, 0, 0, 0);
        View fanArrows = activity.findViewById(R.id.fan_view_arrows);
        int fanOffset = activity.fanModeText.getLeft() + (activity.fanModeText.getWidth() - fanArrows.getWidth()) / 2;
        fanArrows.setPadding(fanOffset, 0, 0, 0);
        View waterArrows = activity.findViewById(R.id.img_water_tank_arrows);
        int waterOffset = activity.waterText.getLeft() + (activity.waterText.getWidth() - waterArrows.getWidth()) / 2;
        waterArrows.setPadding(waterOffset, 0, 0, 0);

        activity.loadCachedMap();
        activity.wallBean = RobotHelper.buildWallBeanFromInfo(activity.robotInfo);
        // The control flag is copied only when proto info exists; otherwise the bean keeps what
        // buildWallBeanFromInfo set.
        if (activity.robotInfo.getProtoInfo() != null) {
            activity.wallBean.setVirtual_wall_ctl(activity.robotInfo.getProtoInfo().getVirtual_wall_ctl());
        }
        activity.refreshVirtualWall();
    }
}
