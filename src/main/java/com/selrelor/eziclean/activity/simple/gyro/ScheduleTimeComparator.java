package com.selrelor.eziclean.activity.simple.gyro;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders strings of the form "HH:mm_..." by the time before the first underscore; the rest is
 * ignored. For example, "08:30_a" sorts before "21:00_b".
 */
final class ScheduleTimeComparator
    implements Comparator<String>
{

    @Override
    public int compare(String s, String s1)
    {
        SimpleDateFormat simpledateformat;
        long l;
        long l1;
        simpledateformat = new SimpleDateFormat("HH:mm");
        try
        {
            String[] as = s.split("_");
            String[] as1 = s1.split("_");
            Date date = simpledateformat.parse(as[0]);
            Date date1 = simpledateformat.parse(as1[0]);
            if(date.getTime() > date1.getTime())
            {
                return 1;
            }
            l = date.getTime();
            l1 = date1.getTime();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // A string that fails to parse compares as equal to the other one.
            return 0;
        }
        if(l < l1)
        {
            return -1;
        }
        return 0;
    }

    ScheduleTimeComparator()
    {
    }
}
