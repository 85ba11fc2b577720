/*
 * Holds upgrade state as static fields shared across the process: a flag, a start time and a step
 * counter, which reset clears together. getUpgradeType maps a robot's working status to an upgrade
 * phase.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.RobotInfo;

public class UpgradeState {
    public static boolean upgrading = false;
    public static long upgradeStartTime = 0L;
    public static int upgradeStep = 0;

    public static void reset() {
        upgrading = false;
        upgradeStartTime = 0L;
        upgradeStep = 0;
    }

    /**
     * Determine upgrade phase from working status string.
     * @return 1 for WiFi, 2 for Vendor, 3 for Chassis, 0 if unknown
     */
    public static int getUpgradeType(RobotInfo info) {
        if (info == null) return 0;
        // Only statuses starting with upgrading_ count. The checks run wifi, then vendor, then
        // chassis, so upgrading_wifi_vendor gives 1.
        String status = info.getWorking_status_str() != null ? info.getWorking_status_str() : "";
        if (status.startsWith("upgrading_")) {
            if (status.contains("wifi")) {
                return 1;
            }
            if (status.contains("vendor")) {
                return 2;
            }
            if (status.contains("chassis")) {
                return 3;
            }
        }
        return 0;
    }
}
