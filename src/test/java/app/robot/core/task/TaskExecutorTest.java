/*
 * Checks that TaskExecutor runs a task's doInBackground off the main thread and then its
 * onComplete on the main looper thread. Each callback is logged with the thread it ran on, and the
 * test polls until both entries are in the log.
 */
package app.robot.core.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.robot.common.task.Task;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /** Notes each step with "bg" or "main" for the thread it ran on. */
    static Task recording(final List<String> log, final String name) {
        return new Task() {
            @Override
            public void doInBackground() {
                log.add(name + ".doInBackground@" + where());
            }

            @Override
            public void onComplete() {
                log.add(name + ".onComplete@" + where());
            }
        };
    }

    /**
     * Compares the current thread with the thread of Robolectric's main looper, so any other
     * thread, such as a worker, reads as "bg".
     */
    static String where() {
        return Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "bg";
    }

    static void waitFor(List<String> log, int size) throws InterruptedException {
        // Polls at most 200 times with a 10 ms sleep, about two seconds. It idles the main looper
        // each round so a posted onComplete can run. It returns quietly on timeout and leaves the
        // failure to the assertion.
        for (int i = 0; i < 200 && log.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void taskRunsInBackgroundThenCompletesOnMainThread() throws InterruptedException {
        // Both the background thread and the main thread append to this list, so it must be a
        // concurrent list.
        List<String> log = new CopyOnWriteArrayList<>();
        TaskExecutor.execute(recording(log, "sync"));
        waitFor(log, 2);
        assertEquals("[sync.doInBackground@bg, sync.onComplete@main]", log.toString());
    }
}
