/*
 * Updates a partition's size on every frame of the collapse animation that PartitionMapView
 * starts: the animator's current float goes into partAnimW, its ratio to targetSize into
 * partAnimV, and the view is invalidated so the new size is painted.
 */
package com.yg.mapfactory.view;

import android.animation.ValueAnimator;

import com.yg.mapfactory.model.Partition;

/** 收起动画的更新监听器，每帧更新分区大小 */
class CollapseAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final PartitionMapView view;
    final Partition        partition;
    final float            targetSize;

    CollapseAnimListener(PartitionMapView view, Partition partition, float targetSize) {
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
