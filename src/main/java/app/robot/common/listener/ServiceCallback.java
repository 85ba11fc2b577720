package app.robot.common.listener;

import android.graphics.Bitmap;

/**
 * Account-service notices delivered to the main screen.
 */
public interface ServiceCallback {
    void onRosterUpdated(String rosterName);

    void onNameUpdated(String name);

    void onAccountAdded(String account);

    void onAccountRemoved(String account);

    void onBitmapReceived(Bitmap bitmap);
}
