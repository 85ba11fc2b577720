/*
 * Orders map packets by ascending packet index, e.g. indexes 3 and 5 give -2 so 3 comes first; if
 * reading either index throws, the two count as equal.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.FlowMapData;

import java.util.Comparator;

final class PacketIndexComparator
    implements Comparator<FlowMapData.MapDataBean>
{

    @Override
    public int compare(FlowMapData.MapDataBean first, FlowMapData.MapDataBean second)
    {
        int firstIndex;
        int secondIndex;
        try
        {
            firstIndex = first.getPacket_index();
            secondIndex = second.getPacket_index();
        }
        catch(Exception exception)
        {
            return 0;
        }
        return firstIndex - secondIndex;
    }

    PacketIndexComparator()
    {
    }
}
