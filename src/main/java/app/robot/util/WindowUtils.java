/*
 * Makes a screen's status bar transparent with the content laid out beneath it, and switches its
 * icons between dark and light by editing the decor view's system UI flags. Each alias forwards
 * unchanged to setTranslucent or setLightStatusBar.
 */
package app.robot.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: a transparent status bar that the screen's content extends under, and dark or
 * light status bar icons.
 */
public class WindowUtils {

    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent-status flag is cleared because while it is set the window ignores
        // setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect once the window draws the system bar backgrounds
        // itself, so this flag is added before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept by OR-ing. LAYOUT_FULLSCREEN lets content draw under the status
        // bar, and LAYOUT_STABLE keeps the insets steady when bar visibility changes.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /** darkIcons: dark status bar icons, for a light background. */
    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so only the light-status-bar bit changes, and earlier
        // flags such as setTranslucent's layout flags survive.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit gives light icons for a dark background.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLightMode(Activity activity, boolean darkIcons) {
        setLightStatusBar(activity, darkIcons);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        setLightStatusBar(activity, darkIcons);
    }

    public static void setStatusBarDarkText(Activity activity, boolean darkIcons) {
        setLightStatusBar(activity, darkIcons);
    }
}
