// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the Lambda functions about a
// cleaning robot's maps. The history store holds one map per finished cleaning run (the stand-in robot
// records it); the reuse-map handler (App_SDK_Reuse_Map_Handler, by Operation_Type) keeps the maps a robot
// can reuse: each run of a mapping robot leaves an "unsaved" map that the user may save under a name, use,
// rename, overwrite with the live map, or delete. Map data travels as Base64 of the zlib-compressed map JSON
// (Codec.pack), the live map under Payload.Map_Data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MapFunctions {
    private final CloudStandIn cloud;
    /** thing -> finished runs, oldest first. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    /** thing -> reuse maps (saved and unsaved), oldest first. */
    private final Map<String, List<JsonObject>> reuse = new HashMap<>();
    private int nextMapId = 1;

    MapFunctions(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    void register(LambdaService lambda) {
        lambda.register("EZIclean_Get_History_Map_List", this::historyList);
        lambda.register("EZIclean_Get_History_Map_Statistics", this::historyStatistics);
        lambda.register("EZIclean_Get_Specify_History_Map", this::historyMap);
        lambda.register("EZIclean_Delete_History_Map", this::deleteHistory);
        lambda.register("EZIclean_Get_Device_Current_Map", this::currentMapResult);
        lambda.register("App_SDK_Reuse_Map_Handler", this::reuseMapHandler);
    }

    // ---- what the stand-in robots record ----

    /** A finished cleaning run: a history entry, and for a mapping robot an unsaved reuse map. */
    void recordRun(String thing, long startMs, double areaM2, int timeS, String mapJson, boolean reusable) {
        synchronized (cloud) {
            JsonObject run = new JsonObject();
            run.addProperty("History_Map_Name", thing + "_" + startMs);
            run.addProperty("Clean_Area", areaM2);
            run.addProperty("Clean_Time", timeS);
            run.addProperty("Create_Timestamp", startMs);
            run.addProperty("map", mapJson);
            history.computeIfAbsent(thing, k -> new ArrayList<>()).add(run);
            if (reusable) {
                addReuseMap(thing, "", "unsaved", startMs, mapJson);
            }
        }
    }

    /** Call with the cloud's lock held. */
    JsonObject addReuseMap(String thing, String name, String status, long timestamp, String mapJson) {
        String id = String.valueOf(nextMapId++);
        JsonObject map = new JsonObject();
        map.addProperty("Map_Id", id);
        map.addProperty("Map_Key", thing + "/reuse_map/" + id);
        map.addProperty("Map_Name", name);
        map.addProperty("Create_Timestamp", timestamp);
        map.addProperty("Map_Status", status);
        map.addProperty("In_Use", false);
        map.addProperty("map", mapJson);
        reuse.computeIfAbsent(thing, k -> new ArrayList<>()).add(map);
        return map;
    }

    // ---- history ----

    private List<JsonObject> runs(Session caller, JsonObject request) {
        String name = LambdaService.string(request, "Thing_Name");
        Thing t = name == null ? null : cloud.things.get(name);
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return null;
        }
        return history.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Newest first, Count entries from index Last_Evaluated_Key; the next page's key, or -1 at the end. */
    private JsonObject historyList(Session caller, JsonObject request) {
        List<JsonObject> runs = runs(caller, request);
        if (runs == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        int from = request.has("Last_Evaluated_Key") ? request.get("Last_Evaluated_Key").getAsInt() : 0;
        int count = request.has("Count") ? request.get("Count").getAsInt() : runs.size();
        JsonArray page = new JsonArray();
        for (int i = runs.size() - 1 - from; i >= 0 && page.size() < count; i--) {
            JsonObject item = runs.get(i).deepCopy();
            item.remove("map");
            page.add(item);
        }
        int next = from + page.size();
        JsonObject result = LambdaService.success();
        result.add("History_Map_List", page);
        result.addProperty("Last_Evaluated_Key", next < runs.size() ? next : -1);
        return result;
    }

    private JsonObject historyStatistics(Session caller, JsonObject request) {
        List<JsonObject> runs = runs(caller, request);
        if (runs == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        double area = 0;
        int time = 0;
        for (JsonObject run : runs) {
            area += run.get("Clean_Area").getAsDouble();
            time += run.get("Clean_Time").getAsInt();
        }
        JsonObject result = LambdaService.success();
        result.addProperty("Total_Clean_Count", runs.size());
        result.addProperty("Total_Clean_Area", Math.round(area * 10) / 10.0);
        result.addProperty("Total_Clean_Time", time);
        return result;
    }

    private JsonObject historyMap(Session caller, JsonObject request) {
        List<JsonObject> runs = runs(caller, request);
        String name = LambdaService.string(request, "History_Map_Name");
        if (runs == null) {
            return LambdaService.failed("thing not bound to this user");
        }
        for (JsonObject run : runs) {
            if (run.get("History_Map_Name").getAsString().equals(name)) {
                JsonObject result = LambdaService.success();
                result.addProperty("History_Map_Name", name);
                result.addProperty("Map_Data", Codec.pack(run.get("map").getAsString()));
                return result;
            }
        }
        return LambdaService.failed("no such history map");
    }

    private JsonObject deleteHistory(Session caller, JsonObject request) {
        List<JsonObject> runs = runs(caller, request);
        JsonArray names = request.getAsJsonArray("Delete_History_Map_List");
        if (runs == null || names == null) {
            return LambdaService.failed("nothing to delete");
        }
        Set<String> doomed = new HashSet<>();
        names.forEach(n -> doomed.add(n.getAsString()));
        boolean removed = runs.removeIf(r -> doomed.contains(r.get("History_Map_Name").getAsString()));
        return removed ? LambdaService.success() : LambdaService.failed("no such history map");
    }

    // ---- live and reuse maps ----

    private String liveMap(Session caller, JsonObject request) {
        String name = LambdaService.string(request, "Thing_Name");
        Thing t = name == null ? null : cloud.things.get(name);
        if (!LambdaService.isCaller(caller, request) || t == null || !t.users.containsKey(caller.getIdentityId())) {
            return null;
        }
        return cloud.device(name).currentMap();
    }

    private JsonObject currentMapResult(Session caller, JsonObject request) {
        String map = liveMap(caller, request);
        if (map == null) {
            return LambdaService.failed("no map for this thing");
        }
        JsonObject result = LambdaService.success();
        result.addProperty("Map_Data", Codec.pack(map));
        return result;
    }

    private JsonObject reuseMapHandler(Session caller, JsonObject request) {
        String operation = String.valueOf(LambdaService.string(request, "Operation_Type"));
        String live = liveMap(caller, request);
        if (live == null) {
            return LambdaService.failed("no map for this thing");
        }
        String thing = LambdaService.string(request, "Thing_Name");
        List<JsonObject> maps = reuse.computeIfAbsent(thing, k -> new ArrayList<>());
        JsonObject map = find(maps, request);
        String name = LambdaService.string(request, "Map_Name");
        JsonObject result = LambdaService.success();
        switch (operation) {
            case "get_current_map": {
                JsonObject payload = new JsonObject();
                payload.addProperty("Map_Data", Codec.pack(live));
                result.add("Payload", payload);
                return result;
            }
            case "get_reuse_map_list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : maps) {
                    JsonObject item = m.deepCopy();
                    item.remove("map");
                    list.add(item);
                }
                result.add("Map_List", list);
                return result;
            }
            case "check_unsaved_map_exist": {
                boolean exists = false;
                for (JsonObject m : maps) {
                    exists |= "unsaved".equals(m.get("Map_Status").getAsString());
                }
                result.addProperty("Unsaved_Map_Exist", exists);
                return result;
            }
            case "save_live_map":
                if (name == null || name.trim().isEmpty()) {
                    return LambdaService.failed("map name is empty");
                }
                if (map != null) {
                    maps.remove(map);
                }
                map = addReuseMap(thing, name, "saved", System.currentTimeMillis(), live);
                result.addProperty("Map_Id", map.get("Map_Id").getAsString());
                return result;
            default:
                break;
        }
        if (map == null) {
            return LambdaService.failed("no such map");
        }
        String status = map.get("Map_Status").getAsString();
        switch (operation) {
            case "get_specified_reuse_map":
                result.addProperty("Map_Data", Codec.pack(map.get("map").getAsString()));
                return result;
            case "save_reuse_map":
            case "update_reuse_map_name":
                if (name == null || name.trim().isEmpty()) {
                    return LambdaService.failed("map name is empty");
                }
                map.addProperty("Map_Name", name);
                map.addProperty("Map_Status", "saved");
                return result;
            case "enable_reuse_map":
                for (JsonObject m : maps) {
                    m.addProperty("In_Use", m == map);
                }
                cloud.device(thing).useMap(map.get("map").getAsString());
                return result;
            case "update_live_map":
                map.addProperty("map", live);
                map.addProperty("Create_Timestamp", System.currentTimeMillis());
                return result;
            case "delete_unsaved_reuse_map":
            case "delete_tmp_reuse_map":
                if (!"unsaved".equals(status)) {
                    return LambdaService.failed("map is saved");
                }
                maps.remove(map);
                return result;
            case "delete_saved_reuse_map":
                if (!"saved".equals(status)) {
                    return LambdaService.failed("map is not saved");
                }
                maps.remove(map);
                return result;
            default:
                return LambdaService.failed("unknown operation " + operation);
        }
    }

    /** The map a request names by Map_Id, or by Create_Timestamp alone when it sends no Map_Id. */
    private static JsonObject find(List<JsonObject> maps, JsonObject request) {
        JsonElement id = request.get("Map_Id");
        JsonElement timestamp = request.get("Create_Timestamp");
        for (JsonObject m : maps) {
            boolean idMatches = id != null && !id.isJsonNull() && m.get("Map_Id").getAsString().equals(id.getAsString());
            boolean timeMatches = timestamp != null && !timestamp.isJsonNull()
                    && m.get("Create_Timestamp").getAsLong() == timestamp.getAsLong();
            if (id != null && !id.isJsonNull() ? idMatches : timeMatches) {
                return m;
            }
        }
        return null;
    }
}
