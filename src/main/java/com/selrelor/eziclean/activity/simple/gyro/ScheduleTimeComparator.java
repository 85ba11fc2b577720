/*
 * Orders schedule entries by the HH:mm time before their first underscore, e.g. "08:30_22" sorts
 * after "07:00_20"; an entry that fails to parse compares equal to anything.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class ScheduleTimeComparator
    implements Comparator<String>
{

    @Override
    public int compare(String first, String second)
    {
        SimpleDateFormat format;
        long firstTime;
        long secondTime;
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe; both
        // times parse onto the same day, so comparing milliseconds compares clock times.
        format = new SimpleDateFormat("HH:mm");
        try
        {
            String[] firstParts = first.split("_");
            String[] secondParts = second.split("_");
            Date firstDate = format.parse(firstParts[0]);
            Date secondDate = format.parse(secondParts[0]);
            if(firstDate.getTime() > secondDate.getTime())
            {
                return 1;
            }
            firstTime = firstDate.getTime();
            secondTime = secondDate.getTime();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
        if(firstTime < secondTime)
        {
            return -1;
        }
        return 0;
    }

    ScheduleTimeComparator()
    {
    }
}
