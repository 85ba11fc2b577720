package app.robot.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selrelor.eziclean.model.AppVersionBean;
import com.selrelor.eziclean.model.EventBean;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The installed app's version and language.
 */
public class AppUtil {

    /** The installed version code, 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The installed version name, "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The language of the device's locale, e.g. "en". */
    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Offers the stored version info from the server to the main screen again (event 2011), which
     * shows the new-version notice when it is newer than the installed version.
     */
    public static void syncVersion(Context context) {
        AppVersionBean appVersionBean = AppDataManager.getInstance().getAppVersion();
        if (appVersionBean != null) {
            EventBus.getDefault().post(new EventBean(2011, appVersionBean));
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
