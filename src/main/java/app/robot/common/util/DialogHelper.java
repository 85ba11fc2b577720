package app.robot.common.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain message dialogs.
 */
public class DialogHelper {

    /** A title, a message and an OK button that closes it. */
    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
