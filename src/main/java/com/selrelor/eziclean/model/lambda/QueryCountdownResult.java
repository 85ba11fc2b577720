package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Reply of User_Query_Countdown_By_Thing: the thing's countdowns, in groups.
 */
public class QueryCountdownResult extends BaseLambdaResultInfo {
    private List<List<CountdownAutoBean>> Auto;

    public List<List<CountdownAutoBean>> getAuto() {
        return Auto;
    }
}
