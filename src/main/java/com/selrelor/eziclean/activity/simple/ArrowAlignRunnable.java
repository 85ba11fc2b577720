/*
 * Centres each arrow image under its label on the laser visual screen by giving the image a left
 * padding. It reads measured positions and widths, so the result is only meaningful once layout
 * has run.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

import com.selrelor.eziclean.R;

class ArrowAlignRunnable implements Runnable {
    final LaserVisualActivity activity;
    ArrowAlignRunnable(LaserVisualActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        // Padding is the label's left edge plus half the width difference. For example, a label at
        // 100 px that is 80 wide, with a 20-wide arrow, gives 100 + 30 = 130.
        int left=activity.fanText.getLeft()+(activity.fanText.getWidth()-activity.fanArrowsImage.getWidth())/2;
        activity. fanArrowsImage.setPadding(left, 0, 0, 0);
        View waterTankArrowsImageView=activity. findViewById(R.id.img_water_tank_arrows);
        left=activity.waterText.getLeft()+(activity.waterText.getWidth()-waterTankArrowsImageView.getWidth())/2;
        waterTankArrowsImageView.setPadding(left, 0, 0, 0);

        View moreArrowsImage=activity. findViewById(R.id.more_view_arrows);
        // The more label and its arrow may be absent, so this pair is skipped when either is null.
        if(activity.moreText!=null&&moreArrowsImage!=null) {
            left = activity.moreText.getLeft() + (activity.moreText.getWidth() - moreArrowsImage.getWidth()) / 2;
            moreArrowsImage.setPadding(left, 0, 0, 0);
        }
    }
}
