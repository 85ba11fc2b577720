package app.robot.core.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the map a gyro screen has drawn (one pixel a map cell of 16 x 16 cm) and works out, off
 * the main thread, how much floor it shows as cleaned: every drawn (not transparent) pixel counts
 * 0.0256 m2. The result goes back to the screen's handler as a message whose what is the map type
 * and whose data holds "area" (m2). Nothing is sent once the screen is finishing. The map image
 * itself goes nowhere: no cloud operation of the app takes it.
 */
public class MapBuilder {

    static final double CELL_AREA_M2 = 0.0256;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "MapBuilder");
        thread.setDaemon(true);
        return thread;
    });

    private final Activity activity;
    private final Handler handler;

    public MapBuilder(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void uploadMap(Bitmap map, final int type) {
        if (map == null || map.isRecycled()) {
            return;
        }
        // The screen keeps drawing into its bitmap, so the work is done on a copy.
        final Bitmap copy = map.copy(Bitmap.Config.ARGB_8888, false);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                double area = measureArea(copy);
                copy.recycle();
                if (activity.isFinishing()) {
                    return;
                }
                Message message = handler.obtainMessage(type);
                Bundle data = new Bundle();
                data.putDouble("area", area);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    public void upload(Bitmap map, int type) {
        uploadMap(map, type);
    }

    static double measureArea(Bitmap map) {
        int width = map.getWidth(), height = map.getHeight();
        int[] pixels = new int[width * height];
        map.getPixels(pixels, 0, width, 0, 0, width, height);
        int cells = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                cells++;
            }
        }
        return cells * CELL_AREA_M2;
    }
}
