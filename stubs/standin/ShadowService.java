// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the IoT device shadow service.
// Each thing has a shadow with a desired and a reported state. A message on $aws/things/<thing>/shadow/update
// ({"state":{"desired":{...}}} from the app, {"state":{"reported":{...}}} from the device) is merged into the
// shadow (a null value deletes the key), then the service publishes /update/accepted, /update/delta (desired
// values the reported state does not have yet) and /update/documents (previous and current state), as the
// real service does. Bad JSON or an unknown thing is answered on /update/rejected.
package standin;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Updates and gets arrive only through the broker subscription set up in the constructor. All
 * shadow state sits in one map guarded by this object's lock, and the replies are published after
 * that lock is released.
 */
public final class ShadowService {
    private static final String PREFIX = "$aws/things/";

    private static final class Shadow {
        JsonObject desired = new JsonObject();
        JsonObject reported = new JsonObject();
        long version = 1;
        long timestamp = now();
    }

    private final CloudStandIn cloud;
    private final Map<String, Shadow> shadows = new HashMap<>();

    ShadowService(CloudStandIn cloud) {
        this.cloud = cloud;
        MqttBroker broker = cloud.broker();
        MqttBroker.Connection connection = broker.connect("standin-shadow-service", null, this::onMessage);
        broker.subscribe(connection, PREFIX + "+/shadow/update");
        broker.subscribe(connection, PREFIX + "+/shadow/get");
    }

    synchronized void create(String thingName, JsonObject reported) {
        Shadow shadow = new Shadow();
        shadow.reported = reported == null ? new JsonObject() : reported.deepCopy();
        shadows.put(thingName, shadow);
    }

    /** The shadow document as GetThingShadow returns it. */
    public synchronized String getShadow(String thingName) {
        if (thingName == null || thingName.isEmpty()) {
            throw new InvalidRequestException("InvalidRequestException: thing name is required");
        }
        Shadow shadow = shadows.get(thingName);
        if (shadow == null) {
            // The real IoT data client throws its ResourceNotFoundException type here; this stub
            // throws a plain AmazonServiceException that only carries that name in its message.
            throw new AmazonServiceException("ResourceNotFoundException: No shadow exists with name: '" + thingName + "'");
        }
        JsonObject doc = new JsonObject();
        doc.add("state", state(shadow));
        // The real service fills metadata with a timestamp for each state field; this stub always
        // returns an empty object.
        doc.add("metadata", new JsonObject());
        doc.addProperty("version", shadow.version);
        doc.addProperty("timestamp", shadow.timestamp);
        return doc.toString();
    }

    /** A copy of the reported state (for the stand-in device and the cloud functions). */
    synchronized JsonObject reported(String thingName) {
        Shadow shadow = shadows.get(thingName);
        return shadow == null ? new JsonObject() : shadow.reported.deepCopy();
    }

    private void onMessage(String topic, byte[] payload) {
        String rest = topic.substring(PREFIX.length());
        String thingName = rest.substring(0, rest.indexOf('/'));
        if (topic.endsWith("/shadow/get")) {
            try {
                cloud.broker().publish(PREFIX + thingName + "/shadow/get/accepted", getShadow(thingName));
            } catch (RuntimeException e) {
                reject(thingName, "get", 404, e.getMessage());
            }
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reject(thingName, "update", 400, "Payload contains invalid json");
            return;
        }
        JsonObject state = request.getAsJsonObject("state");
        if (state == null) {
            reject(thingName, "update", 400, "Missing required node: state");
            return;
        }
        String accepted;
        String delta = null;
        String documents;
        synchronized (this) {
            Shadow shadow = shadows.get(thingName);
            // The real service creates a shadow on its first accepted update; this stub rejects
            // any update for a shadow that create has not made.
            if (shadow == null) {
                reject(thingName, "update", 404, "No shadow exists with name: '" + thingName + "'");
                return;
            }
            JsonObject previous = state(shadow);
            long previousVersion = shadow.version;
            if (state.has("desired") && state.get("desired").isJsonObject()) {
                merge(shadow.desired, state.getAsJsonObject("desired"));
            } else if (state.has("desired") && state.get("desired").isJsonNull()) {
                shadow.desired = new JsonObject();
            }
            if (state.has("reported") && state.get("reported").isJsonObject()) {
                merge(shadow.reported, state.getAsJsonObject("reported"));
            }
            shadow.version++;
            shadow.timestamp = now();
            JsonObject ack = new JsonObject();
            ack.add("state", state);
            ack.add("metadata", new JsonObject());
            ack.addProperty("version", shadow.version);
            ack.addProperty("timestamp", shadow.timestamp);
            if (request.has("clientToken")) {
                ack.add("clientToken", request.get("clientToken"));
            }
            accepted = ack.toString();
            JsonObject deltaState = new JsonObject();
            for (Map.Entry<String, JsonElement> e : shadow.desired.entrySet()) {
                if (!e.getValue().equals(shadow.reported.get(e.getKey()))) {
                    deltaState.add(e.getKey(), e.getValue());
                }
            }
            if (deltaState.size() > 0 && state.has("desired")) {
                JsonObject d = new JsonObject();
                d.add("state", deltaState);
                d.addProperty("version", shadow.version);
                d.addProperty("timestamp", shadow.timestamp);
                delta = d.toString();
            }
            JsonObject docs = new JsonObject();
            docs.add("previous", version(previous, previousVersion));
            docs.add("current", version(state(shadow), shadow.version));
            docs.addProperty("timestamp", shadow.timestamp);
            documents = docs.toString();
        }
        MqttBroker broker = cloud.broker();
        broker.publish(PREFIX + thingName + "/shadow/update/accepted", accepted);
        if (delta != null) {
            broker.publish(PREFIX + thingName + "/shadow/update/delta", delta);
        }
        broker.publish(PREFIX + thingName + "/shadow/update/documents", documents);
    }

    private void reject(String thingName, String action, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("timestamp", now());
        cloud.broker().publish(PREFIX + thingName + "/shadow/" + action + "/rejected", error.toString());
    }

    private static JsonObject state(Shadow shadow) {
        JsonObject state = new JsonObject();
        if (shadow.desired.size() > 0) {
            state.add("desired", shadow.desired.deepCopy());
        }
        state.add("reported", shadow.reported.deepCopy());
        return state;
    }

    private static JsonObject version(JsonObject state, long version) {
        JsonObject o = new JsonObject();
        o.add("state", state);
        o.add("metadata", new JsonObject());
        o.addProperty("version", version);
        return o;
    }

    /** Merges a partial state into a state: objects merge key by key, a null value removes the key. */
    static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonNull()) {
                target.remove(e.getKey());
            } else if (value.isJsonObject() && target.has(e.getKey()) && target.get(e.getKey()).isJsonObject()) {
                merge(target.getAsJsonObject(e.getKey()), value.getAsJsonObject());
            } else {
                target.add(e.getKey(), value.deepCopy());
            }
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
