package com.selrelor.eziclean.activity.simple.ywvisual;

import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;
import java.util.HashMap;

import app.map.core.MapImageInfo;
import app.robot.core.constant.RobotCommand;
import app.robot.core.task.TaskExecutor;

/**
 * Turns what the user drew on a laser map (image pixels) into the robot's map coordinates and
 * sends it as the robot's desired state: forbidden zones and planning rectangles as four corners
 * each (clockwise from the upper left), wall lines as two end points each, every kind with its
 * point count. Zones and walls are reported to onSettingResult, a planned clean to
 * onStatusResult.
 */
public class LaserRegionPlanner {

    private final RobotResponseListener listener;

    public LaserRegionPlanner(RobotResponseListener listener) {
        this.listener = listener;
    }

    /** Sends the forbidden zones; an empty list clears them. Null without a map. */
    public PlanResult toForbiddenZone(ArrayList<Wall> zones, String thingName, MapImageInfo info) {
        if (zones == null || info == null) {
            return null;
        }
        PlanResult plan = toCorners(zones, info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("forbidden_zone_point_num", plan.getPointNum());
        params.put("forbidden_zone_x", plan.getXValues());
        params.put("forbidden_zone_y", plan.getYValues());
        TaskExecutor.execute(new PlanRequest(listener, thingName, params, false));
        return plan;
    }

    /** Starts a clean of the rectangles. Null without a map or without a rectangle. */
    public PlanResult toPlanningRect(ArrayList<Wall> rects, String thingName, MapImageInfo info) {
        if (rects == null || rects.isEmpty() || info == null) {
            return null;
        }
        PlanResult plan = toCorners(rects, info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("working_status", RobotCommand.PLANNING_RECT.value);
        params.put("planning_rect_point_num", plan.getPointNum());
        params.put("planning_rect_x", plan.getXValues());
        params.put("planning_rect_y", plan.getYValues());
        TaskExecutor.execute(new PlanRequest(listener, thingName, params, true));
        return plan;
    }

    /** Sends the virtual walls; an empty list clears them. Null without a map. */
    public PlanResult toWallLine(ArrayList<Wall> lines, String thingName, MapImageInfo info) {
        if (lines == null || info == null) {
            return null;
        }
        float[] xs = new float[lines.size() * 2];
        float[] ys = new float[lines.size() * 2];
        for (int i = 0; i < lines.size(); i++) {
            Wall line = lines.get(i);
            xs[2 * i] = round(info.toMapX(line.getStartX()));
            ys[2 * i] = round(info.toMapY(line.getStartY()));
            xs[2 * i + 1] = round(info.toMapX(line.getEndX()));
            ys[2 * i + 1] = round(info.toMapY(line.getEndY()));
        }
        PlanResult plan = new PlanResult(xs, ys);
        HashMap<String, Object> params = new HashMap<>();
        params.put("laser_wall_line_point_num", plan.getPointNum());
        params.put("laser_wall_line_x", xs);
        params.put("laser_wall_line_y", ys);
        TaskExecutor.execute(new PlanRequest(listener, thingName, params, false));
        return plan;
    }

    private static PlanResult toCorners(ArrayList<Wall> rects, MapImageInfo info) {
        float[] xs = new float[rects.size() * 4];
        float[] ys = new float[rects.size() * 4];
        for (int i = 0; i < rects.size(); i++) {
            Wall r = rects.get(i);
            float left = round(info.toMapX(Math.min(r.getStartX(), r.getEndX())));
            float right = round(info.toMapX(Math.max(r.getStartX(), r.getEndX())));
            float top = round(info.toMapY(Math.min(r.getStartY(), r.getEndY())));
            float bottom = round(info.toMapY(Math.max(r.getStartY(), r.getEndY())));
            xs[4 * i] = left;
            ys[4 * i] = top;
            xs[4 * i + 1] = right;
            ys[4 * i + 1] = top;
            xs[4 * i + 2] = right;
            ys[4 * i + 2] = bottom;
            xs[4 * i + 3] = left;
            ys[4 * i + 3] = bottom;
        }
        return new PlanResult(xs, ys);
    }

    /** Map coordinates to a tenth of a cell. */
    private static float round(float value) {
        return Math.round(value * 10f) / 10f;
    }
}
