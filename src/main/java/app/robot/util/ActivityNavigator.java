/*
 * Every overload builds its intent in buildIntent and then calls either startActivity or
 * startActivityForResult. start, open, navigate and startWithBundle taking a Context are plain
 * aliases of startActivity. The Activity overloads of navigate go through startForResult.
 */
package app.robot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens, with optional extras, for a result or with custom animations. From a
 * context that is not an activity the screen starts in a new task, and a result cannot be asked for.
 */
public class ActivityNavigator {

    public static void start(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    public static void open(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        startActivity(context, target, extras);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        startActivity(context, target, extras);
    }

    public static void startWithBundle(Context context, Class<?> target, Bundle extras) {
        startActivity(context, target, extras);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        context.startActivity(buildIntent(context, target, extras));
    }

    /** Starts the screen with the given enter and exit animations. */
    public static void startActivity(Context context, Class<?> target, Bundle extras, int enterAnim, int exitAnim) {
        startActivity(context, target, extras);
        // Android applies a transition override only right after the start call, so it comes
        // second. A context that is not an activity drops the animations.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * These take an Activity, so they reach startActivityForResult.
     */
    public static void navigate(Activity activity, Class<?> target, int requestCode) {
        startForResult(activity, target, null, requestCode);
    }

    public static void navigate(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        startForResult(activity, target, extras, requestCode);
    }

    public static void startForResult(Context context, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = buildIntent(context, target, extras);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Without an activity there is no result callback, so requestCode is ignored and the
            // screen just starts, in a new task as buildIntent arranges.
            context.startActivity(intent);
        }
    }

    private static Intent buildIntent(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        // Null extras are allowed and leave the intent without any.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android expects FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, and may throw without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
