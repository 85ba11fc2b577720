package app.robot.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog offering two ways to end what the robot is doing.
 */
public class DialogUtils {

    /** Pause keeps the interrupted work for later; stop ends it. */
    public interface ConfirmListener {
        void onPause();

        void onStop();
    }

    /**
     * Two buttons: the first (pauseTextRes) calls onPause, the second (stopTextRes) onStop. BACK
     * closes the dialog without either.
     */
    public static void showConfirm(Context context, int pauseTextRes, int stopTextRes, final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setNegativeButton(pauseTextRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPause();
                    }
                })
                .setPositiveButton(stopTextRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onStop();
                    }
                })
                .show();
    }
}
