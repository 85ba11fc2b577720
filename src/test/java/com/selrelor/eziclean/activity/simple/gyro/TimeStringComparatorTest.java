/*
 * Checks that TimeStringComparator orders schedule strings of the form "HH:mm_value" by their
 * leading time, and that a string without a parsable time compares equal to any other.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeStringComparatorTest {

    @Test
    public void schedulesSortByTheirLeadingTime() {
        // These are given out of order: 18:00, 06:30, 12:05.
        List<String> slots = new ArrayList<>(Arrays.asList("18:00_21.0", "06:30_19.5", "12:05_18.0"));
        Collections.sort(slots, new TimeStringComparator());
        assertEquals(Arrays.asList("06:30_19.5", "12:05_18.0", "18:00_21.0"), slots);
    }

    @Test
    public void unparsableTimesCompareEqual() {
        // "later" has no time to parse, so the result is 0 and Collections.sort, being stable,
        // would leave such entries where they were.
        assertEquals(0, new TimeStringComparator().compare("later_1", "08:00_2"));
    }
}
