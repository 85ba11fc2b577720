package app.robot.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.robot.common.net.BaseRequest;
import app.robot.common.task.Task;

/**
 * Runs requests, tasks and plain runnables on a shared pool of background threads, side by side.
 */
public class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    /** sendRequest in the background, then onSuccess/onFail on the main thread. */
    public static void execute(BaseRequest<?> request) {
        request.executeOn(POOL);
    }

    /** doInBackground in the background, then onComplete on the main thread. */
    public static void execute(Task task) {
        POOL.execute(task);
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
