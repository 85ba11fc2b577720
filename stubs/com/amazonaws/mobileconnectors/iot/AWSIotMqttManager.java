// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttManager: an MQTT client of the
// in-process stand-in cloud's broker (standin.MqttBroker). connect() presents the credentials provider's
// session to the stand-in at the given endpoint; a refused connection is reported as ConnectionLost after
// the reconnect back-off (2^n seconds between the retry limits), so a caller that reconnects from its
// status callback does not spin.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import standin.CloudStandIn;
import standin.MqttBroker;
import standin.Session;

public class AWSIotMqttManager {
    private final String clientId;
    private final String endpoint;
    private boolean autoResubscribe = true;
    private int minBackoffSeconds = 4;
    private int maxBackoffSeconds = 64;
    private int failedAttempts;
    private final Map<String, AWSIotMqttNewMessageCallback> topics = new LinkedHashMap<>();
    private MqttBroker broker;
    private MqttBroker.Connection connection;
    private ScheduledFuture<?> pendingRetry;

    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    /**
     * Ignored here, unlike the SDK, where this turns the client's own reconnecting on or off; this
     * stub never reconnects by itself.
     */
    public void setAutoReconnect(boolean enabled) {
    }

    public void setAutoResubscribe(boolean enabled) {
        autoResubscribe = enabled;
    }

    public void setReconnectRetryLimits(int minTimeout, int maxTimeout) {
        minBackoffSeconds = minTimeout;
        maxBackoffSeconds = maxTimeout;
    }

    /**
     * The keep-alive interval is ignored, while the SDK passes it on to the MQTT connection.
     */
    public void setKeepAlive(int seconds) {
    }

    public synchronized void connect(CognitoCachingCredentialsProvider credentialsProvider,
                                     final AWSIotMqttClientStatusCallback statusCallback) {
        final CloudStandIn cloud = CloudStandIn.get();
        broker = cloud.broker();
        report(statusCallback, AWSIotMqttClientStatus.Connecting, null, 0);
        try {
            cloud.checkIotEndpoint(endpoint);
            Session session = credentialsProvider.getCredentials();
            connection = broker.connect(clientId, session, this::deliver);
            failedAttempts = 0;
            if (autoResubscribe) {
                for (String topic : topics.keySet()) {
                    broker.subscribe(connection, topic);
                }
            } else {
                topics.clear();
            }
            report(statusCallback, AWSIotMqttClientStatus.Connected, null, 0);
        } catch (RuntimeException e) {
            connection = null;
            // Unlike the SDK, whose automatic reconnect retries a failed connection and reports
            // Reconnecting, this stub only reports ConnectionLost after the delay; with this
            // stub's defaults of 4 and 64 the delays run 4, 8, 16, 32, 64, 64 seconds.
            long backoff = Math.min((long) minBackoffSeconds << Math.min(failedAttempts, 16), maxBackoffSeconds);
            failedAttempts++;
            report(statusCallback, AWSIotMqttClientStatus.ConnectionLost, e, backoff * 1000L);
        }
    }

    private void report(final AWSIotMqttClientStatusCallback callback, final AWSIotMqttClientStatus status,
                        final Throwable throwable, long delayMs) {
        if (callback == null) {
            return;
        }
        Runnable call = () -> callback.onStatusChanged(status, throwable);
        if (delayMs <= 0) {
            broker.run(call);
        } else {
            pendingRetry = broker.schedule(call, delayMs);
        }
    }

    /** Stops a pending reconnect. */
    public synchronized void resetReconnect() {
        if (pendingRetry != null) {
            pendingRetry.cancel(false);
            pendingRetry = null;
        }
        failedAttempts = 0;
    }

    public synchronized void disconnect() {
        resetReconnect();
        if (connection != null) {
            broker.disconnect(connection);
            connection = null;
        }
    }

    private MqttBroker.Connection openConnection() {
        if (connection == null || !connection.isOpen()) {
            throw new AmazonClientException("Client is disconnected or not yet connected.");
        }
        return connection;
    }

    /**
     * The qos argument is ignored here, whereas the SDK publishes at the given level.
     */
    public void publishString(String message, String topic, AWSIotMqttQos qos) {
        MqttBroker.Connection c;
        synchronized (this) {
            c = openConnection();
        }
        broker.publish(topic, message.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        MqttBroker.Connection c = openConnection();
        topics.put(topic, callback);
        broker.subscribe(c, topic);
    }

    public synchronized void unsubscribeTopic(String topic) {
        MqttBroker.Connection c = openConnection();
        topics.remove(topic);
        broker.unsubscribe(c, topic);
    }

    /** Hands a message to each distinct callback whose topic filter matches it. */
    private void deliver(String topic, byte[] payload) {
        List<AWSIotMqttNewMessageCallback> callbacks = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, AWSIotMqttNewMessageCallback> e : topics.entrySet()) {
                if (MqttBroker.matches(e.getKey(), topic) && !callbacks.contains(e.getValue())) {
                    callbacks.add(e.getValue());
                }
            }
        }
        for (AWSIotMqttNewMessageCallback callback : callbacks) {
            callback.onMessageArrived(topic, payload);
        }
    }
}
