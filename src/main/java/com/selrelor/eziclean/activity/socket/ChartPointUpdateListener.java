/*
 * Animator callback that copies each animated value into the point's y and invalidates the chart
 * so it redraws. The animator must produce Integer values, or the cast throws.
 */
package com.selrelor.eziclean.activity.socket;

import android.animation.ValueAnimator;

class ChartPointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LineChartView chartView;
    final ChartPoint point;

    ChartPointUpdateListener(LineChartView chartView, ChartPoint point) {
        this.chartView = chartView;
        this.point = point;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        point.setY(value);
        chartView.invalidate();
    }
}
