// The in-process stand-in for the AWS cloud the app talks to (Cognito identity, IoT thing registry,
// thing shadows and MQTT, Lambda functions, S3 addresses). It cannot be had here, so the com.amazonaws.*
// stand-ins in stubs/ talk to this one object. Its state comes from the seed data file
// stubs/standin/seed.json (accounts, things, firmware, voice packages, promotions, weather stations) and
// changes only through the calls the app makes and what the stand-in devices (StandInDevice) do.
package standin;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudStandIn {
    private static CloudStandIn instance;

    final JsonObject seed;
    final String region;
    final String iotEndpoint;
    final String s3Endpoint;
    final String identityPoolId;
    final String developerProvider;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Thing> things = new LinkedHashMap<>();
    final Map<String, StandInDevice> devices = new LinkedHashMap<>();
    /** identity id -> that user's device messages (message centre), oldest first. */
    final Map<String, List<JsonObject>> messages = new HashMap<>();
    private int messageCount;
    private final MqttBroker broker = new MqttBroker();
    private final ShadowService shadows;
    private final LambdaService lambda;

    private CloudStandIn(JsonObject seed) {
        this.seed = seed;
        region = seed.get("region").getAsString();
        iotEndpoint = seed.get("iotEndpoint").getAsString();
        s3Endpoint = seed.get("s3Endpoint").getAsString();
        identityPoolId = seed.get("identityPoolId").getAsString();
        developerProvider = seed.get("developerProvider").getAsString();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.account = o.get("account").getAsString();
            a.password = o.get("password").getAsString();
            a.identityId = o.get("identityId").getAsString();
            a.userId = o.get("userId").getAsString();
            a.nickname = o.get("nickname").getAsString();
            accounts.put(a.account.toLowerCase(), a);
        }
        shadows = new ShadowService(this);
        lambda = new LambdaService(this);
        for (JsonElement e : seed.getAsJsonArray("things")) {
            registerThing(e.getAsJsonObject());
        }
    }

    /** The stand-in cloud, loaded from the seed data on first use. */
    public static synchronized CloudStandIn get() {
        if (instance == null) {
            instance = new CloudStandIn(readSeed());
        }
        return instance;
    }

    /** Drops all state (sessions, connections, stores, devices) and loads the seed data again. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.broker.shutdown();
        }
        instance = new CloudStandIn(readSeed());
    }

    private static JsonObject readSeed() {
        try (InputStream in = CloudStandIn.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/seed.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void registerThing(JsonObject o) {
        Thing t = new Thing();
        t.name = o.get("name").getAsString();
        t.type = o.get("type").getAsString();
        t.kind = o.get("kind").getAsString();
        t.region = region;
        for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attributes").entrySet()) {
            t.attributes.put(a.getKey(), a.getValue().getAsString());
        }
        Account admin = accounts.get(o.get("admin").getAsString().toLowerCase());
        t.attributes.put("admin", admin.identityId);
        Thing.Binding binding = new Thing.Binding();
        binding.nickname = o.get("nickname").getAsString();
        t.users.put(admin.identityId, binding);
        things.put(t.name, t);
        shadows.create(t.name, o.getAsJsonObject("reported"));
        StandInDevice device = StandInDevice.create(this, t);
        devices.put(t.name, device);
        device.start();
    }

    public MqttBroker broker() {
        return broker;
    }

    public ShadowService shadows() {
        return shadows;
    }

    MapFunctions maps() {
        return lambda.maps;
    }

    // ---- settings the identity points the clients at ----

    public void checkIotEndpoint(String endpoint) {
        if (endpoint == null || !endpoint.equalsIgnoreCase(iotEndpoint)) {
            throw new AmazonClientException("Unable to resolve host \"" + endpoint + "\"");
        }
    }

    public void checkRegion(String regionName) {
        if (regionName == null || !regionName.equals(region)) {
            throw new AmazonClientException("Unable to reach the service in region " + regionName);
        }
    }

    public String s3ResourceUrl(String regionName, String bucket, String key) {
        checkRegion(regionName);
        return "https://" + s3Endpoint + "/" + bucket + "/" + key;
    }

    // ---- identity ----

    /** Signs in an account: a new developer token for its identity. Null for an unknown account or wrong password. */
    synchronized Session signIn(String account, String password) {
        Account a = account == null ? null : accounts.get(account.trim().toLowerCase());
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        Session session = new Session(a, UUID.randomUUID().toString());
        sessions.put(session.token, session);
        return session;
    }

    /** The identity service: credentials for an identity of the pool whose developer token is valid. */
    public synchronized Session openSession(String regionName, String poolId, String providerName,
                                            String identityId, String token) {
        checkRegion(regionName);
        Session session = token == null ? null : sessions.get(token);
        if (!identityPoolId.equals(poolId) || !developerProvider.equals(providerName) || session == null
                || !session.account.identityId.equals(identityId)) {
            throw new AmazonServiceException("NotAuthorizedException: Invalid login token for identity " + identityId);
        }
        return session;
    }

    public synchronized boolean isValid(Session session) {
        return session != null && sessions.get(session.token) == session;
    }

    Account accountByIdentity(String identityId) {
        for (Account a : accounts.values()) {
            if (a.identityId.equals(identityId)) {
                return a;
            }
        }
        return null;
    }

    Account accountByName(String account) {
        return account == null ? null : accounts.get(account.trim().toLowerCase());
    }

    // ---- thing registry ----

    Thing thing(String thingName) {
        Thing t = thingName == null ? null : things.get(thingName);
        if (t == null) {
            throw new AmazonServiceException("ResourceNotFoundException: Thing " + thingName + " cannot be found.");
        }
        return t;
    }

    public synchronized String thingTypeName(String thingName) {
        return thing(thingName).type;
    }

    public synchronized Map<String, String> thingAttributes(String thingName) {
        return new HashMap<>(thing(thingName).attributes);
    }

    public synchronized void updateThingAttributes(String thingName, Map<String, String> attributes, boolean merge) {
        Thing t = thing(thingName);
        if (!merge) {
            String admin = t.admin();
            t.attributes.clear();
            t.attributes.put("admin", admin);
        }
        t.attributes.putAll(attributes);
    }

    /** Things bound to an identity, in registry order. */
    synchronized List<Thing> thingsOf(String identityId) {
        List<Thing> list = new ArrayList<>();
        for (Thing t : things.values()) {
            if (t.users.containsKey(identityId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The first thing of the identity whose name starts with the prefix (ignoring case), or null. For tests. */
    public synchronized String thingNameStartingWith(String identityId, String prefix) {
        for (Thing t : things.values()) {
            if (t.users.containsKey(identityId) && t.name.toLowerCase().startsWith(prefix.toLowerCase())) {
                return t.name;
            }
        }
        return null;
    }

    /** The nickname a user gave a thing, or null when it is not bound to the user. For tests. */
    public synchronized String nicknameOf(String identityId, String thingName) {
        Thing.Binding binding = thing(thingName).users.get(identityId);
        return binding == null ? null : binding.nickname;
    }

    /** Whether the identity is the thing's admin. For tests. */
    public synchronized boolean isAdmin(String identityId, String thingName) {
        return identityId.equals(thing(thingName).admin());
    }

    StandInDevice device(String thingName) {
        return devices.get(thingName);
    }

    // ---- Lambda ----

    /** Runs a Lambda function for the caller's session; the answer is the function's JSON result. */
    public JsonElement invokeFunction(String regionName, Session session, String functionName, JsonElement request) {
        checkRegion(regionName);
        if (!isValid(session)) {
            throw new AmazonServiceException("NotAuthorizedException: the session has expired");
        }
        return lambda.invoke(session, functionName, request);
    }

    /** Adds a message about a thing to the message centre of every user bound to it (or one user). */
    synchronized void addMessage(Thing thing, String onlyIdentity, String content, long time) {
        for (String identity : thing.users.keySet()) {
            if (onlyIdentity != null && !onlyIdentity.equals(identity)) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", "msg-" + (++messageCount));
            m.addProperty("from", thing.name);
            m.addProperty("nickName", thing.users.get(identity).nickname);
            m.addProperty("thingName", thing.name);
            m.addProperty("content", content);
            m.addProperty("time", time);
            messages.computeIfAbsent(identity, k -> new ArrayList<>()).add(m);
        }
    }

    /** Publishes a change notice to a user's device-change topic (EZIclean/device_change/notify/<userId>). */
    void notifyUser(Account account, String notifyInfo, String thingName) {
        JsonObject notice = new JsonObject();
        notice.addProperty("Notify_Info", notifyInfo);
        notice.addProperty("Thing_Name", thingName);
        broker.publish("EZIclean/device_change/notify/" + account.userId, notice.toString());
    }
}
