package app.robot.ui.anim;

/**
 * Lets one animation run at a time. The query takes the gate when it is free (and answers false);
 * the caller then starts its animation and posts this runnable to run when the animation is over,
 * which frees the gate. While taken, the query answers true and the caller skips its animation.
 * isBusy, isLocked and isThrottled are the same query.
 */
public class AnimationThrottle implements Runnable {
    private boolean busy;

    public synchronized boolean isBusy() {
        if (busy) {
            return true;
        }
        busy = true;
        return false;
    }

    public boolean isLocked() {
        return isBusy();
    }

    public boolean isThrottled() {
        return isBusy();
    }

    @Override
    public synchronized void run() {
        busy = false;
    }
}
