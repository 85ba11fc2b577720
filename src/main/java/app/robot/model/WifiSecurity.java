package app.robot.model;

/**
 * Security of a Wi-Fi network; an open network (NONE) needs no password.
 */
public enum WifiSecurity {
    NONE
}
