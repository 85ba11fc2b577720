/*
 * Turns a flat float array of x,y pairs into the drawable Path and end markers of TrackData. The
 * scale is stored unchanged alongside the points.
 */
package app.map.track;

import android.graphics.Path;
import android.graphics.PointF;

import robot.track.map.TrackData;

/**
 * A track built from x,y pairs in map units. Points are kept as given, oldest first.
 */
public class TrackPath extends TrackData {

    private final float[] points;

    public TrackPath(float[] points, int scale) {
        this.points = points;
        this.scale = scale;
        trackPath = new Path();
        // With a null array or fewer than two values, the path stays empty and neither marker
        // point is set.
        if (points != null && points.length > 1) {
            trackPath.moveTo(points[0], points[1]);
            // The test i + 1 < length drops a trailing odd value; for 7 values, lines go to pairs
            // (2,3) and (4,5) only.
            for (int i = 2; i + 1 < points.length; i += 2) {
                trackPath.lineTo(points[i], points[i + 1]);
            }
            endPoint = new PointF(points[0], points[1]);
            // This is the index of the last whole pair: 7 values give (3 - 1) * 2 = 4.
            int last = (points.length / 2 - 1) * 2;
            startPoint = new PointF(points[last], points[last + 1]);
        }
    }

    public float[] getPoints() {
        return points;
    }
}
