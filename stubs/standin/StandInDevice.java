// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the stand-in for one device (thing).
// It is an MQTT client of the stand-in broker like a real device: it applies the desired state the shadow
// service sends on /update/delta to its reported state and reports it (clearing the desired keys it
// applied), and answers the notify topics the app waits on: network info (send_networkinfo), a status
// report (report_status), firmware upgrade (EZIclean/device_upgrade/request/<thing>, progress in
// working_status, the result on EZIclean/device_upgrade/response) and voice packages (voice_package).
// Switches, lamps, the humidifier and the thermostat are this class (a socket or plug draws its load while on
// and keeps a log of its daily use, a thermostat that is on brings the air to its set temperature);
// cleaning robots are CleanerDevice.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class StandInDevice {
    static final long TICK_MS = 1000;

    final CloudStandIn cloud;
    final Thing thing;
    MqttBroker.Connection connection;
    /** The state this device last reported (kept in step with the shadow's reported state). */
    JsonObject reported;
    private String upgradeStage;
    private String resumeStatus;

    StandInDevice(CloudStandIn cloud, Thing thing) {
        this.cloud = cloud;
        this.thing = thing;
    }

    static StandInDevice create(CloudStandIn cloud, Thing thing) {
        switch (thing.kind) {
            case "gyro":
            case "flow":
            case "visual":
            case "laser":
                return new CleanerDevice(cloud, thing);
            default:
                return new StandInDevice(cloud, thing);
        }
    }

    void start() {
        reported = cloud.shadows().reported(thing.name);
        MqttBroker broker = cloud.broker();
        connection = broker.connect("device-" + thing.name, null, this::onMessage);
        broker.subscribe(connection, "$aws/things/" + thing.name + "/shadow/update/delta");
        broker.subscribe(connection, "vendor_iot/device_change/notify_app_2_device/" + thing.name);
        broker.subscribe(connection, "vendor_iot/notify/app_2_device/" + thing.name);
        broker.subscribe(connection, "EZIclean/device_change/notify/+/" + thing.name);
        broker.subscribe(connection, "EZIclean/device_upgrade/request/" + thing.name);
        broker.schedule(this::tick, TICK_MS);
        if (thing.attributes.containsKey("past_use_W_h")) {
            JsonObject changes = new JsonObject();
            changes.addProperty("energy_info", energyInfo());
            report(changes, null);
        }
    }

    /** The last days' use as the socket keeps it: past days from its log, then today so far. */
    private String energyInfo() {
        JsonArray days = new JsonArray();
        String[] past = thing.attributes.get("past_use_W_h").split(",");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -past.length);
        for (int i = 0; i <= past.length; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", String.format(Locale.ROOT, "%02d_%02d",
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
            entry.addProperty("use_W_h", i < past.length ? Integer.parseInt(past[i].trim())
                    : Integer.parseInt(valueOf(new JsonObject(), "today_use_W_h", reported)));
            days.add(entry);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toString();
    }

    private void tick() {
        if (!connection.isOpen()) {
            return;
        }
        try {
            onTick();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        cloud.broker().schedule(this::tick, TICK_MS);
    }

    private void onMessage(String topic, byte[] payload) {
        JsonObject message;
        try {
            message = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (topic.endsWith("/shadow/update/delta")) {
            JsonObject desired = message.getAsJsonObject("state");
            JsonObject changes = new JsonObject();
            apply(desired, changes);
            JsonObject cleared = new JsonObject();
            for (String key : desired.keySet()) {
                cleared.add(key, JsonNull.INSTANCE);
            }
            report(changes, cleared);
            return;
        }
        String notify = message.has("Notify_Info") ? message.get("Notify_Info").getAsString()
                : message.has("notify_info") ? message.get("notify_info").getAsString() : "";
        onNotify(notify, message);
    }

    /** Applies desired values to the reported state; the default is to take each value as it is. */
    void apply(JsonObject desired, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : desired.entrySet()) {
            changes.add(e.getKey(), e.getValue());
        }
        if (thing.kind.equals("socket") || thing.kind.equals("plug")) {
            boolean on = "on".equalsIgnoreCase(valueOf(changes, "working_status", reported));
            int load = Integer.parseInt(thing.attributes.getOrDefault("load_W", "0"));
            changes.addProperty("power_W", on ? load : 0);
            changes.addProperty("current_mA", on ? load * 1000 / 230 : 0);
        }
    }

    static String valueOf(JsonObject changes, String key, JsonObject reported) {
        JsonElement e = changes.has(key) ? changes.get(key) : reported.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Publishes a reported update (and clears desired keys) through the shadow service. */
    void report(JsonObject changes, JsonObject clearDesired) {
        if (changes.size() == 0 && (clearDesired == null || clearDesired.size() == 0)) {
            return;
        }
        ShadowService.merge(reported, changes);
        JsonObject state = new JsonObject();
        state.add("reported", changes);
        if (clearDesired != null && clearDesired.size() > 0) {
            state.add("desired", clearDesired);
        }
        JsonObject update = new JsonObject();
        update.add("state", state);
        cloud.broker().publish("$aws/things/" + thing.name + "/shadow/update", update.toString());
    }

    void onNotify(String notify, JsonObject message) {
        switch (notify) {
            case "send_networkinfo": {
                JsonObject info = new JsonObject();
                info.addProperty("Notify_Info", "send_networkinfo");
                info.addProperty("wifi_name", thing.attributes.getOrDefault("wifi_name", ""));
                info.addProperty("wifi_strength", thing.attributes.getOrDefault("wifi_strength", ""));
                info.addProperty("local_ip", thing.attributes.getOrDefault("local_ip", ""));
                info.addProperty("mac_addr", thing.attributes.getOrDefault("mac_addr", ""));
                cloud.broker().publish("grit_tech/device_change/notify_device_2_app/" + thing.name,
                        Codec.compress(info.toString()));
                break;
            }
            case "report_status": {
                JsonObject all = reported.deepCopy();
                report(all, null);
                break;
            }
            case "upgrade":
                if (upgradeStage == null) {
                    resumeStatus = valueOf(new JsonObject(), "working_status", reported);
                    upgradeStage = "upgrading_download_wifi";
                    JsonObject changes = new JsonObject();
                    changes.addProperty("working_status", upgradeStage);
                    report(changes, null);
                }
                break;
            case "voice_package": {
                JsonObject changes = new JsonObject();
                changes.addProperty("voicepack_id", message.get("voicepack_id").getAsString());
                report(changes, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Once a second: an upgrade goes one step further, a thermostat that is on brings the air half a
     * degree nearer its set temperature; subclasses do their own work as well.
     */
    void onTick() {
        if (thing.kind.equals("thermostat") && "on".equalsIgnoreCase(valueOf(new JsonObject(), "working_status", reported))) {
            double air = reported.get("air_tem").getAsDouble();
            double set = reported.get("set_tem").getAsDouble();
            if (air != set) {
                JsonObject changes = new JsonObject();
                changes.addProperty("air_tem", Math.abs(set - air) <= 0.5 ? set : air + Math.signum(set - air) * 0.5);
                report(changes, null);
            }
        }
        if (upgradeStage == null) {
            return;
        }
        JsonObject changes = new JsonObject();
        if (upgradeStage.equals("upgrading_download_wifi")) {
            upgradeStage = "upgrading_install_wifi";
            changes.addProperty("working_status", upgradeStage);
            report(changes, null);
            return;
        }
        String version;
        synchronized (cloud) {
            JsonElement latest = cloud.seed.getAsJsonObject("latestFirmware").get(thing.type);
            version = latest == null ? thing.attributes.get("firmware_version") : latest.getAsString();
            thing.attributes.put("firmware_version", version);
        }
        upgradeStage = null;
        changes.addProperty("working_status", resumeStatus);
        changes.addProperty("firmware_version", version);
        report(changes, null);
        JsonObject result = new JsonObject();
        result.addProperty("Thing_Name", thing.name);
        result.addProperty("Upgrade_Result", "success");
        result.addProperty("Firmware_Version", version);
        cloud.broker().publish("EZIclean/device_upgrade/response", result.toString());
        cloud.addMessage(thing, null, "Firmware updated to " + version, System.currentTimeMillis());
    }

    /** The device's map as its app screen reads it, or null when it keeps none. */
    String currentMap() {
        return null;
    }

    void useMap(String mapJson) {
    }
}
