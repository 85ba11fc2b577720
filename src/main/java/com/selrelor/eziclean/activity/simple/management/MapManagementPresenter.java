package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.MapManagementBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;
import com.selrelor.eziclean.model.MapManagementResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.cloud.iot.RobotCloudService;
import app.map.core.MapParser;
import app.robot.core.task.TaskExecutor;

/**
 * The map list's work against the cloud's reuse-map handler, each call in the background:
 * <ul>
 * <li>loadMaps/refresh: the robot's stored maps with their map data</li>
 * <li>resetMap: use a saved map; the robot then confirms on its notify topic</li>
 * <li>loadMap: after the confirmation timed out, whether the robot's current map is that map</li>
 * <li>applyMapName: save the current unsaved map under a name</li>
 * <li>handleItemClick: reset a map, deleting it from the store</li>
 * <li>updateMap: fetch the robot's live map, to show it as the update of a saved map</li>
 * <li>renameMap: take the live map into the saved map, under the given name</li>
 * <li>useMap: leave the saved map as it is and use it (as resetMap)</li>
 * </ul>
 */
public class MapManagementPresenter {

    /** Seconds the robot gets to confirm it uses a map. */
    static final int USE_TIMEOUT_S = 30;

    static final int OP_USE = 1;
    static final int OP_SAVE = 2;
    static final int OP_RESET = 3;
    static final int OP_FETCH_UPDATE = 4;
    static final int OP_TAKE_UPDATE = 5;
    static final int OP_CHECK_USE = 6;

    private final ArrayList<MapItem> mapList;
    private final RobotInfo robotInfo;
    private final MapManagementView view;
    private final MapItemActionListener actionListener;
    private boolean mapUsePending;

    public MapManagementPresenter(ArrayList<MapItem> mapList, RobotInfo robotInfo, MapManagementView view,
                                  MapItemActionListener actionListener) {
        this.mapList = mapList;
        this.robotInfo = robotInfo;
        this.view = view;
        this.actionListener = actionListener;
    }

    public void loadMaps() {
        TaskExecutor.execute(new MapListRequest(this, robotInfo));
    }

    public void refresh() {
        loadMaps();
    }

    public void resetMap(MapItem item) {
        run(OP_USE, item, null);
    }

    public void loadMap(MapItem item) {
        if (item == null) {
            return;
        }
        run(OP_CHECK_USE, item, null);
    }

    public void applyMapName(String name, MapItem item) {
        run(OP_SAVE, item, name);
    }

    public void handleItemClick(MapItem item) {
        run(OP_RESET, item, null);
    }

    public void updateMap(MapItem item) {
        run(OP_FETCH_UPDATE, item, null);
    }

    public void renameMap(String name, MapItem item) {
        run(OP_TAKE_UPDATE, item, name);
    }

    public void useMap(MapItem item) {
        run(OP_USE, item, null);
    }

    public boolean isMapUsePending() {
        return mapUsePending;
    }

    public void clearMapUsePending() {
        mapUsePending = false;
    }

    private void run(int op, MapItem item, String name) {
        TaskExecutor.execute(new MapOperationRequest(this, op, item, name));
    }

    /** Background: one operation against the cloud; true when it succeeded. */
    boolean perform(int op, MapItem item, String name) {
        MapManagementBean bean = item.getMapBean();
        switch (op) {
            case OP_USE:
                return RobotCloudService.enableReuseMap(robotInfo, bean).isStatusOK();
            case OP_SAVE:
                return RobotCloudService.saveReuseMap(name, robotInfo, bean).isStatusOK();
            case OP_RESET:
                if (item.isUnsaved()) {
                    return RobotCloudService.deleteUnsavedReuseMap(robotInfo, bean).isStatusOK();
                }
                return RobotCloudService.deleteSavedReuseMap(robotInfo, bean).isStatusOK();
            case OP_FETCH_UPDATE:
                ResponseBean<JSONObject> live = RobotCloudService.getCurrentMap(robotInfo);
                JSONObject payload = live.isStatusOK() ? live.getObject().optJSONObject("Payload") : null;
                String map = payload == null ? null : MapParser.unpack(payload.optString("Map_Data"));
                if (map == null) {
                    return false;
                }
                item.setMapData(map);
                return true;
            case OP_TAKE_UPDATE:
                return RobotCloudService.updateLiveMap(robotInfo, bean).isStatusOK()
                        && RobotCloudService.updateReuseMapName(name, robotInfo, bean).isStatusOK();
            case OP_CHECK_USE:
                ResponseBean<MapManagementResponse> list = RobotCloudService.getMapManagementList(robotInfo);
                if (!list.isStatusOK() || list.getObject().getMap_List() == null) {
                    return false;
                }
                for (MapManagementBean stored : list.getObject().getMap_List()) {
                    if (String.valueOf(stored.getMap_Id()).equals(bean.getMap_Id())) {
                        return stored.isIn_Use();
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** Main thread: what follows an operation. */
    void onOperationDone(int op, MapItem item, boolean ok) {
        switch (op) {
            case OP_USE:
                if (ok) {
                    mapUsePending = true;
                    view.startMapUseTimeout(USE_TIMEOUT_S, item);
                } else {
                    view.onMapUseResult(false);
                }
                break;
            case OP_CHECK_USE:
                // Only while still waiting: a confirmation may have arrived meanwhile.
                if (mapUsePending) {
                    mapUsePending = false;
                    view.onMapUseResult(ok);
                }
                break;
            case OP_FETCH_UPDATE:
                if (ok) {
                    actionListener.onMapUpdateClick(item);
                }
                break;
            case OP_TAKE_UPDATE:
                if (ok) {
                    view.onRequestFinish();
                } else {
                    loadMaps();
                }
                break;
            default:
                loadMaps();
                break;
        }
    }

    /** Main thread: the loaded maps replace the list; a failed load empties it. */
    void onMapsLoaded(List<MapItem> items) {
        mapList.clear();
        if (items != null) {
            mapList.addAll(items);
        }
        view.notifyDataChanged();
    }
}
