package app.robot.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import app.robot.core.map.MapBuilder;

/**
 * The QT360 screen's name for MapBuilder: sendBitmap measures the drawn map the same way and
 * answers the handler with its "area".
 */
public class MapSender extends MapBuilder {

    public MapSender(Activity activity, Handler handler) {
        super(activity, handler);
    }

    public void sendBitmap(Bitmap map, int type) {
        uploadMap(map, type);
    }
}
