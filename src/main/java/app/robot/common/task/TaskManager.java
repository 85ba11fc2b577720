package app.robot.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A queue of background work run one item at a time, in the order submitted.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** doInBackground on the queue's thread, then onComplete on the main thread. */
    public void submit(Task task) {
        queue.execute(task);
    }

    public void execute(Runnable runnable) {
        queue.execute(runnable);
    }
}
