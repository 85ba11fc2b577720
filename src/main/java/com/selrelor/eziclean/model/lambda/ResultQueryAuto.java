package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Reply of EZIclean_User_Query_Auto_By_Thing: the thing's schedule entries.
 */
public class ResultQueryAuto extends BaseLambdaResultInfo {
    private List<CountdownAutoBean> Auto;

    public List<CountdownAutoBean> getAuto() {
        return Auto;
    }
}
