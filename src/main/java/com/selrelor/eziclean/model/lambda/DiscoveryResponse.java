package com.selrelor.eziclean.model.lambda;

import java.util.List;
import java.util.Map;

/**
 * Reply of YG_Commercial_Promotion: the promotions, one map each.
 */
public class DiscoveryResponse extends BaseLambdaResultInfo {
    private List<Map<String, Object>> Payload;

    public List<Map<String, Object>> getPayload() {
        return Payload;
    }
}
