/*
 * Carries the result status, inherited from the base class, and the list of users a thing is
 * shared with, each given as an identity and an account.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Reply of EZIclean_Admin_Query_Thing_Contact: the users a thing is shared with.
 */
public class AdminQueryResultInfo extends BaseLambdaResultInfo {
    /**
     * There is no setter, so this stays null unless it is filled reflectively.
     */
    private List<RequestCotentBean> Request_Cotent;

    public List<RequestCotentBean> getRequest_Cotent() {
        return Request_Cotent;
    }

    @Override
    public String toString() {
        // Entries print with Object's default toString, since the nested class defines none.
        return "AdminQueryResultInfo{Request_Result='" + getRequest_Result() + "', Request_Cotent=" + Request_Cotent + '}';
    }

    /**
     * One user of the thing.
     */
    public static class RequestCotentBean {
        private String Identity_Id;
        private String User_Account;

        public String getIdentity_Id() {
            return Identity_Id;
        }

        public String getUser_Account() {
            return User_Account;
        }
    }
}
