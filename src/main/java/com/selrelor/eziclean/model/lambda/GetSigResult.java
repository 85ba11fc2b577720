/*
 * Adds the user's Sig string to Request_Result; null when absent.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Reply of WeBack_Get_User_Sig.
 */
public class GetSigResult extends BaseLambdaResultInfo {
    private String Sig;

    public String getSig() {
        return Sig;
    }
}
