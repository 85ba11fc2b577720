package com.selrelor.eziclean.activity.simple.ywvisual;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Geometry of VisualGraphicsView's shapes and their conversion to what the robot takes. Shapes
 * are in map units; a robot grid cell is proportion map units, and the robot counts cells
 * backwards from gridSize.
 */
public class ShapeHitTester {

    /** The delete handle of a wall: its middle. */
    public static PointF getHandlePoint(WallSegment segment) {
        return new PointF((segment.getX1() + segment.getX2()) / 2f, (segment.getY1() + segment.getY2()) / 2f);
    }

    /** The rectangle with the segment's two points as opposite corners; null for no segment. */
    public static RectF toRect(WallSegment segment) {
        if (segment == null) {
            return null;
        }
        return new RectF(Math.min(segment.getX1(), segment.getX2()), Math.min(segment.getY1(), segment.getY2()),
                Math.max(segment.getX1(), segment.getX2()), Math.max(segment.getY1(), segment.getY2()));
    }

    /** Whether (x, y) lies within tolerance of the segment from (x1, y1) to (x2, y2). */
    public static boolean isPointNearLine(float x1, float y1, float x2, float y2, int tolerance, float x, float y) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        float nearX = x1 + t * dx;
        float nearY = y1 + t * dy;
        return Math.hypot(x - nearX, y - nearY) <= tolerance;
    }

    /**
     * Two points a segment in the robot's byte grid, the inverse of VisualGraphicsView.setData:
     * the grid x comes from the map y and the grid y from the map x, both counted back from
     * gridSize. Null for no list.
     */
    public static PlanResult buildPlan(ArrayList<WallSegment> segments, int gridSize, int proportion) {
        if (segments == null) {
            return null;
        }
        float[] xs = new float[segments.size() * 2];
        float[] ys = new float[segments.size() * 2];
        for (int i = 0; i < segments.size(); i++) {
            WallSegment s = segments.get(i);
            xs[2 * i] = gridSize - s.getY1() / proportion;
            ys[2 * i] = gridSize - s.getX1() / proportion;
            xs[2 * i + 1] = gridSize - s.getY2() / proportion;
            ys[2 * i + 1] = gridSize - s.getX2() / proportion;
        }
        return new PlanResult(xs, ys);
    }

    /** Same grid conversion as buildPlan, for robots that take walls as point lists. */
    public static PlanResult buildVirtualWall(ArrayList<WallSegment> segments, int gridSize, int proportion) {
        return buildPlan(segments, gridSize, proportion);
    }

    /**
     * Four values a shape, x1 y1 x2 y2 each counted back from gridSize in cells: the inverse of
     * VisualGraphicsView.loadVirtualInfo.
     */
    public static int[] buildVirtualArray(ArrayList<WallSegment> segments, int gridSize, int proportion) {
        if (segments == null) {
            return new int[0];
        }
        int[] values = new int[segments.size() * 4];
        for (int i = 0; i < segments.size(); i++) {
            WallSegment s = segments.get(i);
            values[4 * i] = Math.round(gridSize - s.getX1() / proportion);
            values[4 * i + 1] = Math.round(gridSize - s.getY1() / proportion);
            values[4 * i + 2] = Math.round(gridSize - s.getX2() / proportion);
            values[4 * i + 3] = Math.round(gridSize - s.getY2() / proportion);
        }
        return values;
    }
}
