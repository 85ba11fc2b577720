package app.robot.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Colours the status bar of one screen. While the tint is enabled the status bar shows the tint
 * colour; disabled, it is transparent so the screen's own title bar shows through (the screens then
 * pad their title by the status bar height from the insets).
 */
public class TintManager {
    private final Activity activity;
    private boolean tintEnabled = true;
    private int tintColor = Color.BLACK;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        apply();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setStatusBarTint(boolean enabled) {
        setTintEnabled(enabled);
    }

    /** Tint colour from a colour resource. */
    public void setTintResource(int colorRes) {
        tintColor = ContextCompat.getColor(activity, colorRes);
        apply();
    }

    public void setTintColorRes(int colorRes) {
        setTintResource(colorRes);
    }

    public void setStatusBarTintResource(int colorRes) {
        setTintResource(colorRes);
    }

    public void setStatusBarColor(int colorRes) {
        setTintResource(colorRes);
    }

    public SystemBarInsets getInsets() {
        return new SystemBarInsets(activity);
    }

    public SystemBarInsets getConfig() {
        return getInsets();
    }

    public SystemBarInsets getSystemBarInsets() {
        return getInsets();
    }

    private void apply() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(tintEnabled ? tintColor : Color.TRANSPARENT);
    }

    public static class SystemBarInsets extends SystemBarUtils.SystemBarInsets {
        public SystemBarInsets(Activity activity) {
            super(activity);
        }
    }
}
