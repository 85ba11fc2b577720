package app.robot.listener;

/**
 * Receives the result of an asynchronous query (may be null when there is none).
 */
public interface ResponseListener {
    void onResponse(Object response);
}
