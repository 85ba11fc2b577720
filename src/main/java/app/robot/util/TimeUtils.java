package app.robot.util;

import android.text.TextUtils;

import java.util.TimeZone;

/**
 * Converts schedule times between the phone's time zone and the cloud's (UTC). Offsets are minutes
 * east of UTC. A converted time is {hour, minute, dayShift}, dayShift being -1, 0 or 1 when the
 * time moves into the previous or next day. Repeat flags are day numbers 1 (Sunday) to 7
 * (Saturday) joined with ",", and move with the dayShift.
 */
public class TimeUtils {
    private static final String SERVER_TIME_ZONE_ID = "UTC";

    /** Local time to cloud time. */
    public static int[] convert(int hour, int minute) {
        return convertTime(hour, minute, getLocalTimeZoneOffset(), getOffset(getServerTimeZone()));
    }

    /** Local time to cloud time. */
    public static int[] convertTime(int hour, int minute) {
        return convert(hour, minute);
    }

    /** A time in the zone at fromOffset to the zone at toOffset. */
    public static int[] convertTime(int hour, int minute, int fromOffset, int toOffset) {
        int total = hour * 60 + minute - fromOffset + toOffset;
        int dayShift = Math.floorDiv(total, 24 * 60);
        total = Math.floorMod(total, 24 * 60);
        return new int[]{total / 60, total % 60, dayShift};
    }

    public static int[] convertTime(String hour, String minute, int fromOffset, int toOffset) {
        return convertTime(Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()), fromOffset, toOffset);
    }

    public static int[] convertTimeText(String hour, String minute, int fromOffset, int toOffset) {
        return convertTime(hour, minute, fromOffset, toOffset);
    }

    public static TimeZone getServerTimeZone() {
        return TimeZone.getTimeZone(SERVER_TIME_ZONE_ID);
    }

    /** Id of the zone a schedule without its own zone is kept in (the cloud's). */
    public static String getDefaultTimeZoneId() {
        return SERVER_TIME_ZONE_ID;
    }

    /** The zone's offset now, in minutes. */
    public static int getOffset(TimeZone timeZone) {
        return timeZone.getOffset(System.currentTimeMillis()) / 60000;
    }

    /** The offset of the zone with this id; an empty id means the cloud's zone. */
    public static int getTimeZoneOffset(String timeZoneId) {
        return getOffset(TextUtils.isEmpty(timeZoneId) ? getServerTimeZone() : TimeZone.getTimeZone(timeZoneId));
    }

    public static int getLocalTimeZoneOffset() {
        return getOffset(TimeZone.getDefault());
    }

    public static int getLocalOffset() {
        return getLocalTimeZoneOffset();
    }

    /** Moves every day of the repeat flag by dayShift days, wrapping within the week. */
    public static String shiftRepeatFlag(String repeatFlag, int dayShift) {
        if (TextUtils.isEmpty(repeatFlag)) {
            return "";
        }
        StringBuilder shifted = new StringBuilder();
        for (String day : repeatFlag.split(",")) {
            if (day.trim().isEmpty()) {
                continue;
            }
            int moved = Math.floorMod(Integer.parseInt(day.trim()) - 1 + dayShift, 7) + 1;
            if (shifted.length() > 0) {
                shifted.append(",");
            }
            shifted.append(moved);
        }
        return shifted.toString();
    }

    public static String shiftWeekFlag(String repeatFlag, int dayShift) {
        return shiftRepeatFlag(repeatFlag, dayShift);
    }

    public static String getRepeatDays(String repeatFlag, int dayShift) {
        return shiftRepeatFlag(repeatFlag, dayShift);
    }
}
