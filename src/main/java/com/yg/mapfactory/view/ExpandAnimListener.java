/*
 * Drives the expand animation for a partition: each frame copies the animator's current float into
 * partAnimW and divides it by targetSize into partAnimV, so label text scales with the marker,
 * then invalidates the view to repaint.
 */
package com.yg.mapfactory.view;

import android.animation.ValueAnimator;

import com.yg.mapfactory.model.Partition;

/** 展开动画的更新监听器，每帧更新分区大小 */
class ExpandAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final PartitionMapView view;
    final Partition        partition;
    final float            targetSize;

    ExpandAnimListener(PartitionMapView view, Partition partition, float targetSize) {
        this.view = view;
        this.partition = partition;
        this.targetSize = targetSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        partition.partAnimW = (Float) anim.getAnimatedValue();
        partition.partAnimV = partition.partAnimW / targetSize;
        view.invalidate();
    }
}
