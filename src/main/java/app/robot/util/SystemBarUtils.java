/*
 * Wraps StatusBarTint.SystemBarInsets in a nested subclass whose constructor only forwards the
 * activity to its parent.
 */
package app.robot.util;

import android.app.Activity;

import app.core.base.util.StatusBarTint;

/**
 * System bar sizes (see StatusBarTint.SystemBarInsets).
 */
public class SystemBarUtils {

    public static class SystemBarInsets extends StatusBarTint.SystemBarInsets {
        public SystemBarInsets(Activity activity) {
            super(activity);
        }
    }
}
