package com.selrelor.eziclean.activity.simple.ywvisual;

import java.util.ArrayList;

/**
 * Wall listener in add/edit/clear terms: an added shape goes to onWallAdded and a removal, which
 * leaves the list edited, to onWallEdited.
 */
public class WallEditView {

    public interface WallListener extends WallPainter.WallListener {
        void onWallAdded(int kind, WallSegment shape, ArrayList<WallSegment> shapes);

        void onWallEdited(int kind, WallSegment shape, ArrayList<WallSegment> shapes);

        void onWallCleared(int kind);

        @Override
        default void onShapeAdded(int kind, WallSegment shape, ArrayList<WallSegment> shapes) {
            onWallAdded(kind, shape, shapes);
        }

        @Override
        default void onShapeRemoved(int kind, WallSegment shape, ArrayList<WallSegment> shapes) {
            onWallEdited(kind, shape, shapes);
        }
    }
}
