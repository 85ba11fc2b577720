/*
 * Keeps at most one progress dialog in a static field, built in code from a spinner and an
 * optional text. Each call to show first dismisses the stored dialog, and the synchronized show
 * and dismiss guard that field; every overload routes to the four-argument show.
 */
package app.robot.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one app-wide busy indicator: a spinner with an optional message. Showing it again replaces the
 * previous one; dismiss() closes whichever is showing.
 */
public class LoadingDialog {
    /**
     * The last dialog shown, or null after dismiss; until then it keeps the context it was built
     * with.
     */
    private static Dialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        show(context, message, cancelable, false);
    }

    public static void show(Context context, int messageRes, boolean cancelable) {
        show(context, context.getString(messageRes), cancelable, false);
    }

    /**
     * cancelable lets BACK close it; cancelOnTouchOutside also lets a touch outside close it.
     */
    public static synchronized void show(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // Runs before the context checks, so even a null or finishing context still closes the
        // previous spinner.
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. 48 px at density 3.0, used as the outer padding and as the gap
        // before the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        layout.addView(text);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        d.setCancelable(cancelable);
        // Outside touches can cancel only when BACK can, so passing false and true still gives a
        // dialog the user cannot close.
        d.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        d.show();
        dialog = d;
    }

    public static void showDefault(Context context) {
        show(context, "", false, false);
    }

    public static void showLoading(Context context) {
        show(context, "", false, false);
    }

    public static synchronized void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // The window of a destroyed activity is already gone.
                Logger.d("LoadingDialog", "dismiss: " + e.getMessage());
            }
            // Cleared even when dismissing threw, so the next call does not touch a dead window
            // again.
            dialog = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }
}
