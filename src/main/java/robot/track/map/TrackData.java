package robot.track.map;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * A robot's track drawn over a map: the path, its first and last points, and the scale (map units
 * per grid cell) it was built with.
 */
public class TrackData {

    protected PointF startPoint;
    protected PointF endPoint;
    protected Path trackPath;
    protected int scale;

    /** The robot's current position: the newest point of the track. */
    public PointF getStartPoint() {
        return startPoint;
    }

    /** The oldest point of the track. */
    public PointF getEndPoint() {
        return endPoint;
    }

    public Path getTrackPath() {
        return trackPath;
    }

    public int getScale() {
        return scale;
    }
}
