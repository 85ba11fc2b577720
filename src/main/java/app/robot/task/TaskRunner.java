package app.robot.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.cloud.iot.AsyncCloudTask;

/**
 * Runs cloud publishes off the main thread, one at a time so their order is kept.
 */
public class TaskRunner {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskRunner");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(AsyncCloudTask task) {
        QUEUE.execute(task);
    }
}
