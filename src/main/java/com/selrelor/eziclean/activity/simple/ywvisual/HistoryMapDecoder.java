/*
 * Turns history map text into a drawing on an EvMarkView. draw parses the text as JSON: without a
 * "map_data" array it is read as an uploaded map for setData. Otherwise drawPackets joins the
 * packets' bytes, splits them into grid cells and track points, builds a MapData window around the
 * cells, and redraws the view with both. A parse or decode error makes draw return false instead
 * of throwing.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.util.Base64;

import com.google.gson.Gson;
import com.selrelor.eziclean.model.GyroBean;
import com.yg.mapfactory.model.ProMapData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Draws a history map into an EvMarkView. Robots that upload point packets (a "map_data" array of
 * packets, each with Base64 x_info, y_info and map_data bytes: type 1 cleaned floor, 2 obstacle,
 * 3 and 4 track) become a grid window and a track; any other map is an uploaded map (ProMapData).
 */
class HistoryMapDecoder {

    /** False when the text is no map. */
    static boolean draw(EvMarkView view, String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray packets = object.optJSONArray("map_data");
            if (packets == null) {
                ProMapData map = new Gson().fromJson(json, ProMapData.class);
                view.setData(map);
                return map != null;
            }
            drawPackets(view, packets);
            return true;
        } catch (JSONException | RuntimeException e) {
            return false;
        }
    }

    private static void drawPackets(EvMarkView view, JSONArray packets) throws JSONException {
        ByteArrayOutputStream xs = new ByteArrayOutputStream();
        ByteArrayOutputStream ys = new ByteArrayOutputStream();
        ByteArrayOutputStream types = new ByteArrayOutputStream();
        for (int i = 0; i < packets.length(); i++) {
            JSONObject packet = packets.getJSONObject(i);
            byte[] x = Base64.decode(packet.optString("x_info"), Base64.DEFAULT);
            byte[] y = Base64.decode(packet.optString("y_info"), Base64.DEFAULT);
            byte[] t = Base64.decode(packet.optString("map_data"), Base64.DEFAULT);
            // Each packet adds only as many points as its shortest array, so x, y and type stay
            // aligned by index across all packets.
            int count = Math.min(x.length, Math.min(y.length, t.length));
            xs.write(x, 0, count);
            ys.write(y, 0, count);
            types.write(t, 0, count);
        }
        byte[] x = xs.toByteArray();
        byte[] y = ys.toByteArray();
        byte[] t = types.toByteArray();
        // The bounds start inverted. If no type 1 or 2 point appears, max stays below min and no
        // window is built; the track is still drawn.
        int minX = 255, minY = 255, maxX = 0, maxY = 0;
        ByteArrayOutputStream trackX = new ByteArrayOutputStream();
        ByteArrayOutputStream trackY = new ByteArrayOutputStream();
        for (int i = 0; i < t.length; i++) {
            int type = t[i] & 0xff;
            if (type == 3 || type == 4) {
                trackX.write(x[i]);
                trackY.write(y[i]);
            } else if (type == 1 || type == 2) {
                minX = Math.min(minX, x[i] & 0xff);
                maxX = Math.max(maxX, x[i] & 0xff);
                minY = Math.min(minY, y[i] & 0xff);
                maxY = Math.max(maxY, y[i] & 0xff);
            }
        }
        MapData window = null;
        if (maxX >= minX && maxY >= minY) {
            int width = maxX - minX + 1;
            // The cells are stored row by row. Example: with minX=10, minY=20 and width 5, point
            // (12,21) lands at (21-20)*5 + (12-10) = 7; untouched cells stay 0, which EvMarkView
            // skips.
            byte[] cells = new byte[width * (maxY - minY + 1)];
            for (int i = 0; i < t.length; i++) {
                int type = t[i] & 0xff;
                if (type == 1 || type == 2) {
                    // The types are swapped into the view's values: cleaned floor 1 becomes 2, and
                    // obstacle 2 becomes 1, which EvMarkView paints in the obstacle colour.
                    cells[((y[i] & 0xff) - minY) * width + (x[i] & 0xff) - minX] = (byte) (type == 1 ? 2 : 1);
                }
            }
            window = new MapData().parse(Base64.encodeToString(cells, Base64.NO_WRAP), 0,
                    new int[]{minX, minY}, new int[]{maxX, maxY});
        }
        GyroBean track = new GyroBean();
        track.setPointX(trackX.toByteArray());
        track.setPointY(trackY.toByteArray());
        track.setPointNum(trackX.size());
        // redrawAll clears the earlier cells and the explored area first, so this history map
        // replaces the one that was shown.
        view.setMapData(track, true, 0, window);
    }
}
