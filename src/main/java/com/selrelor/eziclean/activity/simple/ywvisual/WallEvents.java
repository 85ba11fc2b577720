package com.selrelor.eziclean.activity.simple.ywvisual;

import java.util.ArrayList;

/**
 * Shape changes of VisualGraphicsView. kind is 0 for walls, 1 for virtual areas and 2 for
 * forbidden areas; shapes is the view's whole list of that kind after the change.
 */
public class WallEvents {

    public interface WallListener {
        void onShapeAdded(int kind, WallSegment shape, ArrayList<WallSegment> shapes);

        void onShapeRemoved(int kind, WallSegment shape, ArrayList<WallSegment> shapes);
    }
}
