package core.map.data;

/**
 * How PartitionMapView draws rooms and walls. Sizes are in dp (marker sizes, scaled to pixels by
 * the view), sp (labelTextSize) or multiples of the map scale (wall width and end point radius).
 */
public class MapConfig {

    /** Side of the square map in map units. */
    public float mapSize = 2048;
    /** 0 draws a marker per room, 1 a label bubble per room. */
    public int labelStyle = 1;
    public float labelTextSize = 12;
    public boolean singleSelection = true;
    public int checkedMarkerRes;
    public int uncheckedMarkerRes;
    public int disabledMarkerRes;
    public float checkedMarkerSize = 28;
    public float uncheckedMarkerSize = 22;
    public int wallColor = 0xfff08a24;
    public float wallWidthScale = 0.5f;
    public float endpointRadiusScale = 2;
}
