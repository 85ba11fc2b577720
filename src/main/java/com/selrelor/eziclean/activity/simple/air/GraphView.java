/*
 * onSizeChanged records the new width and height and posts a GraphPointsBuilder for this view,
 * which fills points. onDraw joins consecutive points with 4-pixel white anti-aliased lines.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a line through points that GraphPointsBuilder lays out for the view's size: a flat line
 * when straight is set, otherwise one wave.
 */
public class GraphView extends View {

    /**
     * width, height, straight and points are package-visible so that GraphPointsBuilder can read
     * the size and flag and fill the list.
     */
    int width;
    int height;
    boolean straight;
    final List<Point> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // post runs the builder later on the UI thread rather than inside onSizeChanged.
        post(new GraphPointsBuilder(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // n points give n − 1 segments; for example, 5 points draw 4 lines, and fewer than two
        // points draw nothing.
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        }
    }
}
