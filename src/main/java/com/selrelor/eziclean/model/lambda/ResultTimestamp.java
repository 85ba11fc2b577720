package com.selrelor.eziclean.model.lambda;

/**
 * Reply of WeBack_Get_Timestamp: the server time (ms).
 */
public class ResultTimestamp extends BaseLambdaResultInfo {
    private long Timestamp;

    public long getTimestamp() {
        return Timestamp;
    }
}
