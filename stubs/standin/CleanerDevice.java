// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): a stand-in cleaning robot. It has a
// small floor plan (two rooms joined by a door, a charger by the wall) worked out from its thing name, and
// cleans it cell by cell along a back-and-forth path, a few cells a second, while its working_status is a
// cleaning mode; it pauses, stops, goes back to charge, charges, clears its map, relocates and moves by
// direction commands. As it works it reports status, battery, clean time and area, and its map in the
// format of its family:
//   gyro / flow: the track in the shadow (robot_x, robot_y: Base64 of the x and y cell bytes, point_num);
//   gyro / visual: ProMapData JSON on grit_tech/notify/server_2_app_by_thingname/<thing> (zlib);
//   visual: the grid window in the shadow (map_data, ul_pos, dr_pos, full_map_version), and the last run's
//           map on Grit_Tech/device_change/notify_device_2_app/<thing> when asked (req_history_map);
//   flow: FlowMapData JSON (point packets) on the server topic;
//   laser: LaserMapData JSON on EZIclean/device_change/notify/upload_map/<model>/<thing> (zlib), or from
//          protocol version_info 1.1 on the server topic above, where it also confirms a reuse map it was
//          told to use (select_hismap: success).
// Grid cells are 0.3 m; coordinates are cells of the 256 x 256 map grid the app draws. A finished run is
// recorded in the cloud's history (and as an unsaved reuse map for a laser robot) with a message. Once a run
// has covered the whole floor (until the map is cleared) it reports map_research_completed. Virtual wall
// points sent as numbers (virtual_wall_line_x, ...) are kept as the app reads them: Base64 of one byte a cell.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CleanerDevice extends StandInDevice {
    private static final double CELL_AREA_M2 = 0.09;
    private static final int CELLS_PER_TICK = 6;
    private static final int SECONDS_PER_TICK = 30;
    private static final String NOTIFY_TOPIC = "grit_tech/notify/server_2_app_by_thingname/";
    private static final List<String> CLEANING = Arrays.asList("AutoClean", "EdgeClean", "SpotClean", "FixedClean",
            "ZClean", "PlanClean", "PlanClean2", "RoomClean", "MoppingClean", "PlanningRect", "Working");

    private final int width;
    private final int height;
    private final int x0;
    private final int y0;
    /** 0 outside, 1 wall, 10 + n floor of room n. */
    private final byte[] plan;
    private final int chargerX;
    private final int chargerY;
    private boolean[] cleaned;
    private boolean mapped;
    /** Whether a run has covered the whole floor since the map was last cleared. */
    private boolean researched;
    private final List<int[]> track = new ArrayList<>();
    private List<int[]> order = new ArrayList<>();
    private int next;
    private int robotX;
    private int robotY;
    private int heading;
    private long runStart;
    private int cleanTime;
    private int mapVersion;
    private int ticks;
    private boolean[] lastRunCleaned;
    /** True while the runs before the stand-in started are replayed (they leave no unsaved map). */
    private boolean replaying;

    CleanerDevice(CloudStandIn cloud, Thing thing) {
        super(cloud, thing);
        int hash = Math.abs(thing.name.hashCode());
        width = 20 + hash % 8;
        height = 14 + (hash / 8) % 6;
        x0 = 128 - width / 2;
        y0 = 128 - height / 2;
        plan = new byte[width * height];
        int door = height / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean wall = x == 0 || y == 0 || x == width - 1 || y == height - 1
                        || (x == width / 2 && Math.abs(y - door) > 1);
                plan[y * width + x] = (byte) (wall ? 1 : (x < width / 2 ? 11 : 12));
            }
        }
        chargerX = 2;
        chargerY = height - 2;
        cleaned = new boolean[plan.length];
    }

    @Override
    void start() {
        synchronized (cloud) {
            robotX = chargerX;
            robotY = chargerY;
            int pastRuns = Integer.parseInt(thing.attributes.getOrDefault("past_runs", "0"));
            long day = 24L * 3600 * 1000;
            replaying = true;
            for (int i = pastRuns; i > 0; i--) {
                beginRun(System.currentTimeMillis() - i * day, null);
                while (next < order.size()) {
                    cleanStep();
                }
                String map = finishRun();
                if (i == pastRuns && thing.attributes.containsKey("saved_map")) {
                    JsonObject saved = cloud.maps().addReuseMap(thing.name, thing.attributes.get("saved_map"), "saved", runStart, map);
                    saved.addProperty("In_Use", true);
                }
            }
            replaying = false;
            robotX = chargerX;
            robotY = chargerY;
            super.start();
            JsonObject changes = new JsonObject();
            changes.addProperty("map_research_completed", researched);
            if (thing.kind.equals("visual")) {
                changes.add("charger_point", pair(x0 + chargerX, y0 + chargerY));
            }
            report(changes, null);
        }
    }

    private boolean floor(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height && plan[y * width + x] >= 10;
    }

    /** Starts a run: the back-and-forth order over the floor (or only the cells of a zone). */
    private void beginRun(long start, float[] zone) {
        runStart = start;
        cleanTime = 0;
        next = 0;
        cleaned = new boolean[plan.length];
        track.clear();
        mapped = true;
        order = new ArrayList<>();
        for (int room = 11; room <= 12; room++) {
            for (int y = 1; y < height - 1; y++) {
                for (int i = 1; i < width - 1; i++) {
                    int x = y % 2 == 0 ? i : width - 1 - i;
                    boolean inZone = zone == null || (x >= zone[0] && x <= zone[2] && y >= zone[1] && y <= zone[3]);
                    if (plan[y * width + x] == room && inZone) {
                        order.add(new int[]{x, y});
                    }
                }
            }
        }
        track.add(new int[]{robotX, robotY});
    }

    private void cleanStep() {
        int[] cell = order.get(next++);
        int dx = Integer.compare(cell[0], robotX);
        int dy = Integer.compare(cell[1], robotY);
        heading = dx > 0 ? 0 : dx < 0 ? 2 : dy > 0 ? 1 : dy < 0 ? 3 : heading;
        robotX = cell[0];
        robotY = cell[1];
        cleaned[robotY * width + robotX] = true;
        track.add(cell);
        cleanTime += SECONDS_PER_TICK / CELLS_PER_TICK;
    }

    private double area() {
        int n = 0;
        for (boolean c : cleaned) {
            n += c ? 1 : 0;
        }
        return Math.round(n * CELL_AREA_M2 * 10) / 10.0;
    }

    /** Records the run in the cloud's history and returns its map. */
    private String finishRun() {
        String map = currentMapLocked();
        lastRunCleaned = cleaned.clone();
        boolean wholeFloor = true;
        for (int i = 0; i < plan.length; i++) {
            wholeFloor &= plan[i] < 10 || cleaned[i];
        }
        researched |= wholeFloor;
        if (next > 0) {
            cloud.maps().recordRun(thing.name, runStart, area(), cleanTime, map, thing.kind.equals("laser") && !replaying);
            cloud.addMessage(thing, null, "Cleaning finished: " + area() + " m2 in " + cleanTime / 60 + " min",
                    runStart + cleanTime * 1000L);
        }
        order = new ArrayList<>();
        next = 0;
        return map;
    }

    @Override
    void apply(JsonObject desired, JsonObject changes) {
        synchronized (cloud) {
            super.apply(desired, changes);
            for (String key : new String[]{"virtual_wall_line_x", "virtual_wall_line_y", "virtual_wall_rect_x", "virtual_wall_rect_y"}) {
                if (changes.has(key) && changes.get(key).isJsonArray()) {
                    JsonArray values = changes.getAsJsonArray(key);
                    byte[] cells = new byte[values.size()];
                    for (int i = 0; i < cells.length; i++) {
                        cells[i] = (byte) Math.round(values.get(i).getAsFloat());
                    }
                    changes.addProperty(key, Codec.base64(cells));
                }
            }
            if (!desired.has("working_status")) {
                return;
            }
            String command = desired.get("working_status").getAsString();
            String status = valueOf(new JsonObject(), "working_status", reported);
            if (CLEANING.contains(command)) {
                boolean resume = CLEANING.contains(status) || status.equals("Standby") || status.equals("Pause");
                if (!resume || next >= order.size()) {
                    beginRun(System.currentTimeMillis(), command.equals("PlanningRect") ? zone(desired) : null);
                }
            } else if (command.equals("Stop")) {
                finishRun();
            } else if (command.equals("ClearMap") || command.equals("Relocation")) {
                if (command.equals("ClearMap")) {
                    cleaned = new boolean[plan.length];
                    track.clear();
                    order = new ArrayList<>();
                    mapped = false;
                    researched = false;
                    lastRunCleaned = null;
                }
                changes.addProperty("working_status", status);
            } else if (command.equals("Forward") || command.equals("Backward") || command.equals("TurnLeft")
                    || command.equals("TurnRight") || command.equals("ManualStop")) {
                move(command);
                changes.addProperty("working_status", command.equals("ManualStop") ? "Standby" : "ManualControl");
            } else if (command.equals("PlanningLocation") && desired.has("goto_point")) {
                // a laser robot's point is relative to its map's corner (x_min, y_min), the others' lie on the 256 grid
                JsonArray p = desired.getAsJsonArray("goto_point");
                boolean laser = thing.kind.equals("laser");
                int gx = (int) p.get(0).getAsFloat() - (laser ? 0 : x0);
                int gy = (int) p.get(1).getAsFloat() - (laser ? 0 : y0);
                changes.addProperty("working_status", floor(gx, gy) ? "PlanningLocation" : "Unreachable");
            }
            changes.addProperty("battery_level", battery());
            trackFields(changes);
        }
    }

    /** The bounding box of planning_rect_x / planning_rect_y (map cells), or null. */
    private float[] zone(JsonObject desired) {
        JsonArray xs = desired.getAsJsonArray("planning_rect_x");
        JsonArray ys = desired.getAsJsonArray("planning_rect_y");
        if (xs == null || ys == null || xs.size() == 0 || ys.size() == 0) {
            return null;
        }
        float[] z = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < xs.size(); i++) {
            z[0] = Math.min(z[0], xs.get(i).getAsFloat());
            z[2] = Math.max(z[2], xs.get(i).getAsFloat());
        }
        for (int i = 0; i < ys.size(); i++) {
            z[1] = Math.min(z[1], ys.get(i).getAsFloat());
            z[3] = Math.max(z[3], ys.get(i).getAsFloat());
        }
        return z;
    }

    private void move(String command) {
        int[][] directions = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        if (command.equals("TurnLeft")) {
            heading = (heading + 3) % 4;
        } else if (command.equals("TurnRight")) {
            heading = (heading + 1) % 4;
        } else if (command.equals("Forward") || command.equals("Backward")) {
            int d = command.equals("Forward") ? 1 : -1;
            int h = Math.floorMod(heading, 4);
            int nx = robotX + d * directions[h][0];
            int ny = robotY + d * directions[h][1];
            if (floor(nx, ny)) {
                robotX = nx;
                robotY = ny;
                track.add(new int[]{nx, ny});
            }
        }
    }

    private int battery() {
        JsonObject none = new JsonObject();
        String level = valueOf(none, "battery_level", reported);
        return level.isEmpty() ? 100 : Integer.parseInt(level);
    }

    @Override
    void onNotify(String notify, JsonObject message) {
        super.onNotify(notify, message);
        synchronized (cloud) {
            switch (notify) {
                case "send_map":
                    publishMap();
                    break;
                case "req_history_map":
                    if (thing.kind.equals("visual")) {
                        JsonObject history = new JsonObject();
                        history.addProperty("Notify_Info", "history_map");
                        gridWindow(history, lastRunCleaned == null ? cleaned : lastRunCleaned);
                        cloud.broker().publish("Grit_Tech/device_change/notify_device_2_app/" + thing.name, history.toString());
                    }
                    break;
                case "del_history_map":
                    lastRunCleaned = null;
                    break;
                case "direction_control":
                    String command = message.get("command").getAsString();
                    move(command.equals("forward") ? "Forward" : command.equals("backward") ? "Backward"
                            : command.equals("left") || command.equals("turnleft") ? "TurnLeft"
                            : command.equals("right") || command.equals("turnright") ? "TurnRight" : "ManualStop");
                    JsonObject changes = new JsonObject();
                    changes.addProperty("working_status", "ManualControl");
                    trackFields(changes);
                    report(changes, null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    void onTick() {
        synchronized (cloud) {
            super.onTick();
            ticks++;
            String status = valueOf(new JsonObject(), "working_status", reported);
            int battery = battery();
            JsonObject changes = new JsonObject();
            if (CLEANING.contains(status)) {
                for (int i = 0; i < CELLS_PER_TICK && next < order.size(); i++) {
                    cleanStep();
                }
                if (ticks % 3 == 0) {
                    battery = Math.max(0, battery - 1);
                }
                if (next >= order.size() || battery <= 15) {
                    finishRun();
                    status = "BackCharging";
                }
                changes.addProperty("working_status", status);
                changes.addProperty("battery_level", battery);
                changes.addProperty("clean_time", thing.kind.equals("laser") ? cleanTime / 60 : cleanTime);
                changes.addProperty("clean_area", area());
                trackFields(changes);
                publishMap();
            } else if (status.equals("BackCharging") || status.equals("PlanningLocation")) {
                robotX = chargerX;
                robotY = chargerY;
                changes.addProperty("working_status", status.equals("BackCharging") ? "Charging" : "Standby");
                trackFields(changes);
            } else if (status.equals("Charging") && battery < 100) {
                changes.addProperty("battery_level", Math.min(100, battery + 2));
                if (battery + 2 >= 100) {
                    changes.addProperty("working_status", "ChargeDone");
                }
            }
            report(changes, null);
        }
    }

    /** The track and (visual) grid window fields of a report. */
    private void trackFields(JsonObject changes) {
        JsonArray robotPoint = new JsonArray();
        robotPoint.add(x0 + robotX);
        robotPoint.add(y0 + robotY);
        changes.add("RobotPoint", robotPoint);
        changes.addProperty("map_research_completed", researched);
        if (thing.kind.equals("gyro") || thing.kind.equals("flow") || thing.kind.equals("visual")) {
            byte[] xs = new byte[track.size()];
            byte[] ys = new byte[track.size()];
            for (int i = 0; i < track.size(); i++) {
                xs[i] = (byte) (x0 + track.get(i)[0]);
                ys[i] = (byte) (y0 + track.get(i)[1]);
            }
            changes.addProperty("robot_x", Codec.base64(xs));
            changes.addProperty("robot_y", Codec.base64(ys));
            changes.addProperty("point_num", track.size());
        }
        if (thing.kind.equals("visual")) {
            gridWindow(changes, cleaned);
            changes.addProperty("full_map_version", ++mapVersion);
        }
    }

    /** map_data (0 unknown, 1 obstacle, 2 floor) with ul_pos / dr_pos, for the seen part of the plan. */
    private void gridWindow(JsonObject target, boolean[] floorSeen) {
        byte[] cells = seenCells(floorSeen);
        target.addProperty("map_data", Codec.base64(cells));
        JsonArray ul = new JsonArray();
        ul.add(x0);
        ul.add(y0);
        JsonArray dr = new JsonArray();
        dr.add(x0 + width - 1);
        dr.add(y0 + height - 1);
        target.add("ul_pos", ul);
        target.add("dr_pos", dr);
    }

    /** 2 for a cleaned cell, 1 for a wall next to one, 0 for the rest. */
    private byte[] seenCells(boolean[] floorSeen) {
        byte[] cells = new byte[plan.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (floorSeen[i]) {
                    cells[i] = 2;
                } else if (plan[i] == 1) {
                    for (int dy = -1; dy <= 1 && cells[i] == 0; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int nx = x + dx;
                            int ny = y + dy;
                            if (nx >= 0 && ny >= 0 && nx < width && ny < height && floorSeen[ny * width + nx]) {
                                cells[i] = 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return cells;
    }

    private void publishMap() {
        String map = currentMapLocked();
        String[] protocol = valueOf(new JsonObject(), "version_info", reported).split("\\.");
        boolean protocol11 = protocol.length > 1 && Integer.parseInt(protocol[0]) * 1000 + Integer.parseInt(protocol[1]) >= 1001;
        if (thing.kind.equals("laser") && !protocol11) {
            String model = thing.type.toLowerCase();
            cloud.broker().publish("EZIclean/device_change/notify/upload_map/" + model + "/" + thing.name, Codec.compress(map));
        } else {
            cloud.broker().publish(NOTIFY_TOPIC + thing.name, Codec.compress(map));
        }
    }

    @Override
    String currentMap() {
        synchronized (cloud) {
            return currentMapLocked();
        }
    }

    private String currentMapLocked() {
        JsonObject map = new JsonObject();
        switch (thing.kind) {
            case "laser": {
                map.addProperty("width", width);
                map.addProperty("height", height);
                map.addProperty("origin_x", 0);
                map.addProperty("origin_y", 0);
                map.addProperty("map_data", Codec.base64(mapped ? plan : new byte[plan.length]));
                map.add("robot_pos", pair(robotX, robotY));
                map.add("charger_pos", pair(chargerX, chargerY));
                JsonArray px = new JsonArray();
                JsonArray py = new JsonArray();
                for (int[] p : track) {
                    px.add(p[0]);
                    py.add(p[1]);
                }
                map.add("path_x", px);
                map.add("path_y", py);
                break;
            }
            case "flow": {
                map.addProperty("clean_area_m2", (int) Math.round(area()));
                map.addProperty("clean_time_s", cleanTime);
                JsonArray packets = new JsonArray();
                List<int[]> points = new ArrayList<>();
                byte[] cells = seenCells(cleaned);
                for (int i = 0; i < cells.length; i++) {
                    if (cells[i] != 0) {
                        points.add(new int[]{i % width, i / width, cells[i] == 2 ? 1 : 2});
                    }
                }
                for (int[] p : track) {
                    points.add(new int[]{p[0], p[1], 3});
                }
                for (int start = 0, index = 0; start < points.size(); start += 200, index++) {
                    List<int[]> part = points.subList(start, Math.min(points.size(), start + 200));
                    byte[] xs = new byte[part.size()];
                    byte[] ys = new byte[part.size()];
                    byte[] types = new byte[part.size()];
                    for (int i = 0; i < part.size(); i++) {
                        xs[i] = (byte) (x0 + part.get(i)[0]);
                        ys[i] = (byte) (y0 + part.get(i)[1]);
                        types[i] = (byte) part.get(i)[2];
                    }
                    JsonObject packet = new JsonObject();
                    packet.addProperty("packet_index", index);
                    packet.addProperty("x_info", Codec.base64(xs));
                    packet.addProperty("y_info", Codec.base64(ys));
                    packet.addProperty("map_data", Codec.base64(types));
                    packets.add(packet);
                }
                map.add("map_data", packets);
                break;
            }
            default: {
                map.addProperty("x_min", x0);
                map.addProperty("y_min", y0);
                map.addProperty("map_width", width);
                map.addProperty("map_height", height);
                map.addProperty("map_data", Codec.base64(seenCells(cleaned)));
                JsonArray path = new JsonArray();
                for (int[] p : track) {
                    path.add(x0 + p[0]);
                    path.add(y0 + p[1]);
                }
                map.add("path", path);
                map.addProperty("clean_area_m2", area());
                map.addProperty("clean_time_s", cleanTime);
                break;
            }
        }
        return map.toString();
    }

    private static JsonArray pair(float a, float b) {
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        return p;
    }

    @Override
    void useMap(String mapJson) {
        synchronized (cloud) {
            mapped = true;
            publishMap();
        }
        JsonObject loaded = new JsonObject();
        loaded.addProperty("notify_info", "select_hismap");
        loaded.addProperty("select_hismap", "success");
        // confirmed once the map is loaded, a tick later
        cloud.broker().schedule(() -> cloud.broker().publish(NOTIFY_TOPIC + thing.name, Codec.compress(loaded.toString())), TICK_MS);
    }
}
