package app.robot.util;

import com.google.gson.Gson;

/**
 * One shared Gson instance (Gson is thread-safe).
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
