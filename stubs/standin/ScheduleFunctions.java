// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the Lambda functions that keep a
// thing's timed actions: countdowns (added in groups, listed as groups, deleted by id) and reservations
// ("auto" schedules: added, listed, changed and deleted by id). Each entry gets an Auto_Id of the store.
// Only users the thing is bound to may use them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every handler first resolves the thing through boundThing and fails without touching state when
 * that gives null. Countdowns and reservations draw their Auto_Id values from the one nextId
 * counter, so within one instance an id is not handed out twice across the two lists. Deleting
 * countdowns also drops any group the deletion leaves empty.
 */
final class ScheduleFunctions {
    private final CloudStandIn cloud;
    /** thing -> countdown groups (each add call is one group). */
    private final Map<String, List<List<JsonObject>>> countdowns = new HashMap<>();
    /** thing -> reservations. */
    private final Map<String, List<JsonObject>> autos = new HashMap<>();
    private int nextId = 1;

    ScheduleFunctions(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    void register(LambdaService lambda) {
        lambda.register("User_Add_Countdown_By_Thing", this::addCountdown);
        lambda.register("User_Query_Countdown_By_Thing", this::queryCountdown);
        lambda.register("User_Delete_Countdown_By_AutoId", this::deleteCountdown);
        lambda.register("EZIclean_User_Add_Auto_By_Thing", this::addAuto);
        lambda.register("EZIclean_User_Query_Auto_By_Thing", this::queryAuto);
        lambda.register("EZIclean_User_Update_Auto_By_AutoId", this::updateAuto);
        lambda.register("EZIclean_User_Delete_Auto_By_AutoId", this::deleteAuto);
    }

    /** The thing name of a request whose caller is bound to that thing, else null. */
    private String boundThing(Session caller, JsonObject request) {
        String name = LambdaService.string(request, "Thing_Name");
        Thing t = name == null ? null : cloud.things.get(name);
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return null;
        }
        return name;
    }

    private List<JsonObject> newEntries(JsonObject request) {
        List<JsonObject> entries = new ArrayList<>();
        JsonArray auto = request.getAsJsonArray("Auto");
        if (auto != null) {
            for (JsonElement e : auto) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.addProperty("Auto_Id", String.valueOf(nextId++));
                if (!entry.has("Auto_OnOff")) {
                    entry.addProperty("Auto_OnOff", "on");
                }
                entries.add(entry);
            }
        }
        return entries;
    }

    private static Set<String> ids(JsonObject request, String key) {
        Set<String> ids = new HashSet<>();
        JsonArray array = request.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private JsonObject addCountdown(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        List<JsonObject> entries = newEntries(request);
        if (thing == null || entries.isEmpty()) {
            return LambdaService.failed("no countdown for a bound thing");
        }
        countdowns.computeIfAbsent(thing, k -> new ArrayList<>()).add(entries);
        return LambdaService.success();
    }

    private JsonObject queryCountdown(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        if (thing == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        JsonArray groups = new JsonArray();
        for (List<JsonObject> group : countdowns.getOrDefault(thing, new ArrayList<>())) {
            JsonArray g = new JsonArray();
            group.forEach(g::add);
            groups.add(g);
        }
        JsonObject result = LambdaService.success();
        result.add("Auto", groups);
        return result;
    }

    private JsonObject deleteCountdown(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        Set<String> ids = ids(request, "Delete_Auto_Id");
        if (thing == null || ids.isEmpty()) {
            return LambdaService.failed("nothing to delete");
        }
        boolean removed = false;
        for (Iterator<List<JsonObject>> groups = countdowns.getOrDefault(thing, new ArrayList<>()).iterator(); groups.hasNext(); ) {
            List<JsonObject> group = groups.next();
            removed |= group.removeIf(e -> ids.contains(e.get("Auto_Id").getAsString()));
            if (group.isEmpty()) {
                groups.remove();
            }
        }
        return removed ? LambdaService.success() : LambdaService.failed("no such countdown");
    }

    private JsonObject addAuto(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        List<JsonObject> entries = newEntries(request);
        if (thing == null || entries.isEmpty()) {
            return LambdaService.failed("no reservation for a bound thing");
        }
        autos.computeIfAbsent(thing, k -> new ArrayList<>()).addAll(entries);
        return LambdaService.success();
    }

    private JsonObject queryAuto(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        if (thing == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        JsonArray list = new JsonArray();
        autos.getOrDefault(thing, new ArrayList<>()).forEach(list::add);
        JsonObject result = LambdaService.success();
        result.add("Auto", list);
        return result;
    }

    /** Replaces the fields of each listed reservation that has the same Auto_Id. */
    private JsonObject updateAuto(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        JsonArray changes = request.getAsJsonArray("Auto");
        if (thing == null || changes == null) {
            return LambdaService.failed("nothing to update");
        }
        int updated = 0;
        for (JsonElement e : changes) {
            JsonObject change = e.getAsJsonObject();
            for (JsonObject entry : autos.getOrDefault(thing, new ArrayList<>())) {
                if (change.has("Auto_Id") && entry.get("Auto_Id").equals(change.get("Auto_Id"))) {
                    ShadowService.merge(entry, change);
                    updated++;
                }
            }
        }
        return updated == changes.size() ? LambdaService.success() : LambdaService.failed("no such reservation");
    }

    private JsonObject deleteAuto(Session caller, JsonObject request) {
        String thing = boundThing(caller, request);
        Set<String> ids = ids(request, "Delete_Auto_Id");
        if (thing == null || ids.isEmpty()) {
            return LambdaService.failed("nothing to delete");
        }
        boolean removed = autos.getOrDefault(thing, new ArrayList<>()).removeIf(e -> ids.contains(e.get("Auto_Id").getAsString()));
        return removed ? LambdaService.success() : LambdaService.failed("no such reservation");
    }
}
