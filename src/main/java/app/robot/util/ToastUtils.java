/*
 * Shows toasts with Toast.makeText. Every overload except showResourceWithDuration uses the short
 * duration, and each alias forwards unchanged to one of the two show methods.
 */
package app.robot.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        // Toast needs a thread with a Looper, so callers normally call this from the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * An int argument is taken as a string resource id, so a number meant to be shown as text must
     * go through the String overload.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showResourceWithDuration(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
