package com.selrelor.eziclean.activity.socket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of energy use: one point per day, labelled with its date below the axis and its
 * value above the point. The highest value reaches the top of the plot area; on new data each
 * point rises from the axis to its place (ChartPointUpdateListener).
 */
public class LineChartView extends View {

    private static final int ANIMATION_MS = 600;

    final List<ChartPoint> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF2E7DF6);
        linePaint.setStrokeWidth(4);
        pointPaint.setColor(0xFF2E7DF6);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(2);
    }

    /**
     * The two lists are read pairwise; extra entries in the longer one are ignored.
     */
    public void setData(List<String> xData, List<Integer> yData) {
        points.clear();
        int count = Math.min(xData.size(), yData.size());
        for (int i = 0; i < count; i++) {
            ChartPoint point = new ChartPoint();
            point.setXData(xData.get(i));
            point.setYData(yData.get(i));
            points.add(point);
        }
        placePoints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePoints();
    }

    private int textHeight() {
        return (int) (textPaint.getTextSize() * 1.5f);
    }

    private int axisY() {
        return getHeight() - textHeight();
    }

    /**
     * Spreads the points evenly across the width and animates each from the axis up to the
     * height of its value. Nothing is placed before the view has a size.
     */
    private void placePoints() {
        if (getWidth() == 0 || getHeight() == 0 || points.isEmpty()) {
            invalidate();
            return;
        }
        int max = 1;
        for (ChartPoint point : points) {
            max = Math.max(max, point.getYData());
        }
        int top = textHeight();
        int plotHeight = Math.max(1, axisY() - top);
        int step = getWidth() / points.size();
        for (int i = 0; i < points.size(); i++) {
            ChartPoint point = points.get(i);
            point.setX(step * i + step / 2);
            int targetY = axisY() - (int) ((long) Math.max(0, point.getYData()) * plotHeight / max);
            point.setY(axisY());
            ValueAnimator animator = ValueAnimator.ofInt(axisY(), targetY);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ChartPointUpdateListener(this, point));
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, axisY(), getWidth(), axisY(), axisPaint);
        ChartPoint previous = null;
        for (ChartPoint point : points) {
            if (previous != null) {
                canvas.drawLine(previous.getX(), previous.getY(), point.getX(), point.getY(), linePaint);
            }
            previous = point;
        }
        for (ChartPoint point : points) {
            canvas.drawCircle(point.getX(), point.getY(), 6, pointPaint);
            canvas.drawText(String.valueOf(point.getYData()), point.getX(), point.getY() - 12, textPaint);
            canvas.drawText(point.getXData(), point.getX(), getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
    }
}
