package app.core.robot.util.state;

import app.robot.core.util.DialogUtils;

/**
 * Told when the work of the screen it watches is paused or stopped (for example from the
 * DialogUtils pause/stop dialog).
 */
public interface ActivityStateListener extends DialogUtils.ConfirmListener {
    @Override
    void onPause();

    @Override
    void onStop();
}
