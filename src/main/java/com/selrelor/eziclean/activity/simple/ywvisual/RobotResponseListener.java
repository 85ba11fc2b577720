package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;

/**
 * Told how LaserRegionPlanner's plans went out: zones and walls (settings) or a planned clean
 * (status). The reply is the published shadow update document; a failed publish has an error
 * status.
 */
public interface RobotResponseListener {

    void onSettingResult(ResponseBean<String> bean);

    void onStatusResult(ResponseBean<String> bean);
}
