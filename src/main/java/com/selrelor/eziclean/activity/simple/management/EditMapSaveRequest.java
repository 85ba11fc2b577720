package com.selrelor.eziclean.activity.simple.management;

import com.selrelor.eziclean.model.ResponseBean;
import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;

import app.cloud.iot.RobotCloudService;
import app.map.core.MapImageInfo;
import app.robot.common.net.BaseRequest;

/**
 * Saves the edit: each wall goes to the robot as a "map_info_set" notice (type "partition", the
 * two end points in map coordinates, rounded), then the name goes to the reuse-map store.
 */
class EditMapSaveRequest extends BaseRequest<Boolean> {
    final MapManagementEditActivity activity;
    private final String name;
    private final ArrayList<Wall> walls;
    private final MapImageInfo info;

    EditMapSaveRequest(MapManagementEditActivity activity, String name) {
        this.activity = activity;
        this.name = name;
        // Copied on the main thread, where the walls are edited.
        this.walls = new ArrayList<>(activity.mapView.getPartitionWalls());
        this.info = activity.mapView.getImgInfo();
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        ResponseBean<Boolean> result = new ResponseBean<>();
        boolean wallsOk = true;
        if (info != null) {
            for (Wall wall : walls) {
                int[] points = {Math.round(info.toMapX(wall.getStartX())), Math.round(info.toMapY(wall.getStartY())),
                        Math.round(info.toMapX(wall.getEndX())), Math.round(info.toMapY(wall.getEndY()))};
                wallsOk &= RobotCloudService.sendVirtualWall(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(),
                        "partition", points, "map_info_set");
            }
        }
        boolean ok = RobotCloudService.updateReuseMapName(name, activity.robotInfo, activity.mapBean).isStatusOK() && wallsOk;
        result.setObject(ok);
        if (ok) {
            result.setStatusOK();
        }
        return result;
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        activity.onSaved(true);
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        activity.onSaved(false);
    }
}
