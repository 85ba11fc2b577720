package core.map.data.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Plane geometry for map views: polygons given as vertex lists, points and distances.
 */
public class GeometryUtils {

    /** A closed path through the vertices; empty for fewer than two. */
    public static Path buildPath(ArrayList<PointF> vertices) {
        Path path = new Path();
        if (vertices == null || vertices.size() < 2) {
            return path;
        }
        path.moveTo(vertices.get(0).x, vertices.get(0).y);
        for (int i = 1; i < vertices.size(); i++) {
            path.lineTo(vertices.get(i).x, vertices.get(i).y);
        }
        path.close();
        return path;
    }

    /** Even-odd ray casting; a point on an edge may fall either way. */
    public static boolean isPointInPolygon(ArrayList<PointF> vertices, PointF point) {
        if (vertices == null || vertices.size() < 3 || point == null) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            PointF a = vertices.get(i);
            PointF b = vertices.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static boolean isWithinDistance(float x1, float y1, float x2, float y2, float distance) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dx * dx + dy * dy <= distance * distance;
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Writes into out the view position of a map point, taken at (fx, fy) inside its cell, for a
     * map of mapWidth x mapHeight units shown in viewRect. Nothing is written before the viewport
     * is known.
     */
    public static void toViewPoint(RectF viewRect, float mapWidth, float mapHeight, PointF mapPoint, PointF out,
                                   float fx, float fy) {
        if (viewRect == null || mapPoint == null || out == null) {
            return;
        }
        out.set(viewRect.left + (mapPoint.x + fx) * viewRect.width() / mapWidth,
                viewRect.top + (mapPoint.y + fy) * viewRect.height() / mapHeight);
    }

    /**
     * The path from start to end along the polygon's outline: start and end are moved onto their
     * nearest edges and joined through the vertices between them, going the shorter way round
     * when shortest is set, else following the vertex order. An empty list for a polygon of fewer
     * than two vertices.
     */
    public static ArrayList<PointF> computeLinePoints(ArrayList<PointF> vertices, PointF start, PointF end,
                                                      boolean shortest) {
        ArrayList<PointF> result = new ArrayList<>();
        if (vertices == null || vertices.size() < 2) {
            return result;
        }
        int n = vertices.size();
        PointF startOnEdge = new PointF();
        PointF endOnEdge = new PointF();
        int startEdge = nearestEdge(vertices, start, startOnEdge);
        int endEdge = nearestEdge(vertices, end, endOnEdge);

        ArrayList<PointF> forward = new ArrayList<>();
        forward.add(startOnEdge);
        for (int i = startEdge; i != endEdge; i = (i + 1) % n) {
            forward.add(vertices.get((i + 1) % n));
        }
        forward.add(endOnEdge);

        ArrayList<PointF> backward = new ArrayList<>();
        backward.add(startOnEdge);
        for (int i = startEdge; i != endEdge; i = (i - 1 + n) % n) {
            backward.add(vertices.get(i));
        }
        backward.add(endOnEdge);

        if (shortest && length(backward) < length(forward)) {
            result.addAll(backward);
        } else {
            result.addAll(forward);
        }
        return result;
    }

    /** Index i of the edge vertices[i] to vertices[i + 1] nearest to p; its nearest point goes to out. */
    private static int nearestEdge(ArrayList<PointF> vertices, PointF p, PointF out) {
        int n = vertices.size();
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            PointF a = vertices.get(i);
            PointF b = vertices.get((i + 1) % n);
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float lengthSquared = dx * dx + dy * dy;
            float t = lengthSquared == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            float x = a.x + t * dx;
            float y = a.y + t * dy;
            float distance = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
                out.set(x, y);
            }
        }
        return best;
    }

    private static float length(ArrayList<PointF> points) {
        float total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += (float) Math.hypot(points.get(i).x - points.get(i - 1).x, points.get(i).y - points.get(i - 1).y);
        }
        return total;
    }
}
