/*
 * Keeps each colour as a public, mutable ARGB int, so a caller may change one map's look on its
 * own instance. The first room colour equals floorColor.
 */
package app.robot.core.theme;

/**
 * Colours WholeMapView draws a laser map with.
 */
public class MapTheme {

    public int unknownColor = 0x00000000;
    public int floorColor = 0xff9fd3f5;
    public int wallColor = 0xff2f6fa3;
    public int[] roomColors = {0xff9fd3f5, 0xffb8e0a8, 0xfff5d39f, 0xffd7b8f0, 0xfff5a9a9, 0xffa9f0e8};
    public int pathColor = 0xffffffff;
    public int robotColor = 0xff27c0af;
    public int chargerColor = 0xff3c8f3c;
    public int lineColor = 0xffeeca6a;
    public int rectColor = 0xff27c0af;
    public int forbiddenColor = 0xffe0403a;
    public int gotoColor = 0xfff08a24;
}
