package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.FlowMapData;

import java.util.Comparator;

/**
 * Orders map packets by ascending packet index.
 */
final class PacketIndexComparator
    implements Comparator<FlowMapData.MapDataBean>
{

    @Override
    public int compare(FlowMapData.MapDataBean mapdatabean, FlowMapData.MapDataBean mapdatabean1)
    {
        int i;
        int j;
        try
        {
            i = mapdatabean.getPacket_index();
            j = mapdatabean1.getPacket_index();
        }
        catch(Exception exception)
        {
            return 0;
        }
        return i - j;
    }

    PacketIndexComparator()
    {
    }
}
