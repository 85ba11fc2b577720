package app.core.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Sizes of the system bars around a screen.
 */
public class StatusBarTint {

    /**
     * The status bar height at the top, and the navigation bar space at the bottom (portrait) or
     * right (landscape) that the content has to keep free: only when the screen draws under a
     * translucent navigation bar, 0 otherwise. The getters are the same three numbers under the
     * names the screens use.
     */
    public static class SystemBarInsets {
        private final int top;
        private final int right;
        private final int bottom;

        public SystemBarInsets(Activity activity) {
            Resources res = activity.getResources();
            top = dimen(res, "status_bar_height");
            boolean translucentNav = (activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
            int nav = translucentNav ? dimen(res, "navigation_bar_height") : 0;
            boolean portrait = res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            bottom = portrait ? nav : 0;
            right = portrait ? 0 : nav;
        }

        private static int dimen(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return top;
        }

        public int getTop() {
            return top;
        }

        public int getTopInset() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getRightInset() {
            return right;
        }

        public int getInsetRight() {
            return right;
        }

        public int getPixelInsetRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getBottomInset() {
            return bottom;
        }

        public int getInsetBottom() {
            return bottom;
        }

        public int getPixelInsetBottom() {
            return bottom;
        }
    }
}
