/*
 * Adds the nickname to Request_Result; null when the reply omits it.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Reply of EZIclean_User_Query_Nickname.
 */
public class ResultQueryNickName extends BaseLambdaResultInfo {
    private String Nick_Name;

    public String getNick_Name() {
        return Nick_Name;
    }
}
