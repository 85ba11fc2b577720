package com.selrelor.eziclean.model;

import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;

/**
 * Reply of get_specified_reuse_map: the map's data.
 */
public class SpecifiedReuseMapResponse extends BaseLambdaResultInfo {
    private String Map_Data;

    public String getMap_Data() {
        return Map_Data;
    }
}
