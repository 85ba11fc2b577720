package com.yg.mapfactory.view;

/**
 * Which end of a wall is being dragged. A null value in PartitionMapView means no drag is in
 * progress.
 */
public enum WallPoint {
    /** 墙的起点 */
    Start,
    /** 墙的终点 */
    End
}
