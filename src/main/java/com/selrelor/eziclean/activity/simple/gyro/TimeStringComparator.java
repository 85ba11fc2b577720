/*
 * Compares the text before the first underscore, parsed as HH:mm. If either string is null, has no
 * time part or fails to parse, the pair counts as equal.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders strings of the form "HH:mm_..." by their leading time.
 */
final class TimeStringComparator implements Comparator<String> {
        TimeStringComparator() {
        }

        @Override
        public int compare(String o1, String o2) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            try {
                String[] o1ts = o1.split("_");
                String[] o2ts = o2.split("_");
                Date dt1 = sdf.parse(o1ts[0]);
                Date dt2 = sdf.parse(o2ts[0]);
                // Compares parsed instants. For example, "08:30_a" against "10:05_b" gives -1.
                return dt1.getTime() > dt2.getTime()?1:(dt1.getTime() < dt2.getTime()?-1:0);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
