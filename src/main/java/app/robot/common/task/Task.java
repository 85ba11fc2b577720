package app.robot.common.task;

import android.os.Handler;
import android.os.Looper;

import app.robot.util.Logger;

/**
 * Background work with a main-thread completion: run() calls doInBackground() on the current
 * (background) thread, then posts onComplete() to the main thread. onComplete follows even when
 * doInBackground throws; the exception is logged.
 */
public abstract class Task implements Runnable {

    public abstract void doInBackground();

    public abstract void onComplete();

    @Override
    public final void run() {
        try {
            doInBackground();
        } catch (RuntimeException e) {
            Logger.e("Task", getClass().getName() + " failed: " + e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        });
    }
}
