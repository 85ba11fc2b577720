package core.map.data;

import com.yg.mapfactory.model.Partition;

import java.util.ArrayList;

/**
 * The rooms of a map, in map units, with the map's scale (map units per grid cell).
 */
public class MapData {

    private final ArrayList<Partition> partitions;
    private final int scale;

    public MapData(ArrayList<Partition> partitions, int scale) {
        this.partitions = partitions;
        this.scale = scale;
    }

    public ArrayList<Partition> getPartitions() {
        return partitions;
    }

    public int getScale() {
        return scale;
    }
}
