package app.robot.util;

import com.selrelor.eziclean.configs.TApplication;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class StoragePaths {
    private static final StoragePaths INSTANCE = new StoragePaths();

    public static StoragePaths getInstance() {
        return INSTANCE;
    }

    /** The downloaded app update package, "" when no external storage is available. */
    public String getUpdateFilePath() {
        File dir = TApplication.getContext().getExternalFilesDir("update");
        return dir == null ? "" : new File(dir, "EZIclean.apk").getPath();
    }
}
