// Part of the in-process stand-in for the AWS IoT cloud (see CloudStandIn): the MQTT message broker.
// Clients (the app's AWSIotMqttManager stand-in, the shadow service, the stand-in devices) connect,
// subscribe with topic filters ("+" one level, "#" the rest) and publish; every message is delivered to
// the matching connections on the broker's own background thread, in the order it was published.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MqttBroker {

    public interface Listener {
        void onMessage(String topic, byte[] payload);
    }

    public static final class Connection {
        final String clientId;
        final Listener listener;
        final Set<String> filters = new LinkedHashSet<>();
        volatile boolean open = true;

        Connection(String clientId, Listener listener) {
            this.clientId = clientId;
            this.listener = listener;
        }

        public boolean isOpen() {
            return open;
        }
    }

    private final List<Connection> connections = new ArrayList<>();
    private final ScheduledThreadPoolExecutor thread = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "standin-mqtt");
        t.setDaemon(true);
        return t;
    });

    /** Opens a connection; an open connection with the same client id is closed (MQTT takeover). */
    public synchronized Connection connect(String clientId, Session session, Listener listener) {
        for (Connection c : connections) {
            if (c.clientId.equals(clientId)) {
                c.open = false;
            }
        }
        connections.removeIf(c -> !c.open);
        Connection connection = new Connection(clientId, listener);
        connections.add(connection);
        return connection;
    }

    public synchronized void disconnect(Connection connection) {
        connection.open = false;
        connections.remove(connection);
    }

    public synchronized void subscribe(Connection connection, String filter) {
        if (!connection.open) {
            throw new IllegalStateException("connection closed");
        }
        connection.filters.add(filter);
    }

    public synchronized void unsubscribe(Connection connection, String filter) {
        connection.filters.remove(filter);
    }

    /** Queues the message; the broker thread hands it to every open connection with a matching filter. */
    public void publish(final String topic, final byte[] payload) {
        run(() -> {
            List<Connection> targets = new ArrayList<>();
            synchronized (MqttBroker.this) {
                for (Connection c : connections) {
                    if (c.open && matchesAny(c.filters, topic)) {
                        targets.add(c);
                    }
                }
            }
            for (Connection c : targets) {
                try {
                    c.listener.onMessage(topic, payload.clone());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void publish(String topic, String payload) {
        publish(topic, payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Runs work on the broker thread, after what is already queued. */
    public void run(Runnable work) {
        if (!thread.isShutdown()) {
            thread.execute(work);
        }
    }

    public ScheduledFuture<?> schedule(Runnable work, long delayMs) {
        if (thread.isShutdown()) {
            return null;
        }
        return thread.schedule(work, delayMs, TimeUnit.MILLISECONDS);
    }

    void shutdown() {
        synchronized (this) {
            for (Connection c : connections) {
                c.open = false;
            }
            connections.clear();
        }
        thread.shutdownNow();
    }

    static boolean matchesAny(Set<String> filters, String topic) {
        for (String f : filters) {
            if (matches(f, topic)) {
                return true;
            }
        }
        return false;
    }

    /** MQTT topic filter match: "+" is one level, a trailing "#" the parent level and everything below. */
    public static boolean matches(String filter, String topic) {
        if (topic.startsWith("$") && (filter.startsWith("+") || filter.startsWith("#"))) {
            return false;
        }
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return i == f.length - 1;
            }
            if (i >= t.length) {
                return false;
            }
            if (!f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return f.length == t.length;
    }
}
