package com.selrelor.eziclean.activity.simple.gyro;

/**
 * 机器人工作模式
 */
public class ModeConstants {
    /**
     * 开
     */
    public static final String MODE_ON= "on";
    /**
     * 关
     */
    public static final String MODE_OFF= "off";
    /**
     * 内路
     */
    public static final String MODE_INTER= "inter";
    /**
     * 外路
     */
    public static final String MODE_OUTER= "outer";
    /**
     * 双路
     */
    public static final String MODE_DOUBLE= "double";
    /**
     * 手控
     */
    public static final String MODE_HAND= "hand";
    /**
     * 自动
     */
    public static final String MODE_AUTO= "auto";
}
