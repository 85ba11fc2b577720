package app.map.core;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.yg.mapfactory.model.MapBean;

import java.nio.charset.StandardCharsets;

import app.robot.util.ZipUtil;

/**
 * Turns a map message into a MapBean. The message is the JSON of LaserMapData's fields (see
 * there); mapType names the robot family that sent it ("yw_ls" for laser robots).
 */
public class MapParser {

    /**
     * Returns null for an empty message and for a message that holds no grid (no size or no
     * cells), such as a plain notice.
     */
    public static MapBean parse(String data, String mapType) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        MapBean bean = new Gson().fromJson(data, MapBean.class);
        if (bean == null || bean.getWidth() <= 0 || bean.getHeight() <= 0 || TextUtils.isEmpty(bean.getMap_data())) {
            return null;
        }
        bean.setMap_type(mapType);
        return bean;
    }

    /**
     * The map message a cloud map field carries: Base64 of the compressed UTF-8 text. Null for an
     * empty field or data that does not unpack.
     */
    public static String unpack(String packed) {
        if (TextUtils.isEmpty(packed)) {
            return null;
        }
        try {
            return new String(ZipUtil.decompress(Base64.decode(packed, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
