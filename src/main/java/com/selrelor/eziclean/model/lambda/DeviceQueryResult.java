/*
 * Adds the user's thing list to Request_Result; the field name matches the reply's key exactly as
 * spelled.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Reply of EZIclean_User_Query_All_Thing: the user's things.
 */
public class DeviceQueryResult extends BaseLambdaResultInfo {
    private List<ThingDtailInfo> Request_Cotent;

    public List<ThingDtailInfo> getRequest_Cotent() {
        return Request_Cotent;
    }
}
