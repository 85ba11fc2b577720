package app.robot.util;

import java.util.Collections;
import java.util.List;

/**
 * Schedule day lists.
 */
public class ScheduleUtils {

    /** Sorts day numbers into week order (1 Sunday .. 7 Saturday). */
    public static void sortDays(List<Integer> days) {
        Collections.sort(days);
    }
}
