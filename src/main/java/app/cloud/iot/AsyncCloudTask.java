/*
 * Runs one shadow publish off the caller's thread, with the payload and thing name fixed when the
 * task is built; a failure is only logged and reported to no caller.
 */
package app.cloud.iot;

import app.robot.util.Logger;

/**
 * Publishes a shadow update for one thing in the background (see RobotCloudService.runInBackground).
 */
public class AsyncCloudTask implements Runnable {
    private final String payload;
    private final String thingName;

    public AsyncCloudTask(String payload, String thingName) {
        this.payload = payload;
        this.thingName = thingName;
    }

    @Override
    public void run() {
        try {
            RobotCloudService.publishShadowUpdate(payload, thingName);
        } catch (Exception e) {
            Logger.e("AsyncCloudTask", "shadow update for " + thingName + " failed: " + e);
        }
    }
}
