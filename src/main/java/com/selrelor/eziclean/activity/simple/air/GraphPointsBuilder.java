/*
 * Rebuilds GraphView's point list from its current size, then invalidates the view so it redraws.
 * When straight is set the list is a level line at half height; otherwise it is a four-point
 * zigzag, with each end inset 6 from the edges.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.graphics.Point;

class GraphPointsBuilder implements Runnable {
    final GraphView view;

    GraphPointsBuilder(GraphView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.points.clear();
        if (view.straight) {
            view.points.add(new Point(6, view.height / 2));
            view.points.add(new Point(view.width - 6, view.height / 2));
        } else {
            // For a 300 by 100 view this gives (6,50), (100,6), (200,94), (294,50).
            view.points.add(new Point(6, view.height / 2));
            view.points.add(new Point(view.width / 3, 6));
            view.points.add(new Point(view.width * 2 / 3, view.height - 6));
            view.points.add(new Point(view.width - 6, view.height / 2));
        }
        view.invalidate();
    }
}
