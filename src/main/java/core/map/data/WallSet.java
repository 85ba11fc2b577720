package core.map.data;

import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;

/**
 * The walls drawn over a map, in map units.
 */
public class WallSet {

    private final ArrayList<Wall> walls = new ArrayList<>();

    public ArrayList<Wall> getWalls() {
        return walls;
    }
}
