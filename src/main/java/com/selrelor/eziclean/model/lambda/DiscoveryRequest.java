/*
 * Carries the asking user, app, region, area code, language and device sub-types; only setters
 * exist, as the JSON binder reads the fields.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Request of YG_Commercial_Promotion: who asks, from where, for which device types.
 */
public class DiscoveryRequest {
    private String Identity_Id;
    private String User_Account;
    private String User_APP;
    private String User_Region;
    private String Area_Code;
    /**
     * The only field whose name has no underscores; its JSON key is written the same way.
     */
    private String SourceLanguageCode;
    /**
     * Stored by reference, so later changes to the list before the call are sent too.
     */
    private List<String> Sub_Type;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    public void setUser_APP(String user_APP) {
        User_APP = user_APP;
    }

    public void setUser_Region(String user_Region) {
        User_Region = user_Region;
    }

    public void setArea_Code(String area_Code) {
        Area_Code = area_Code;
    }

    public void setSourceLanguageCode(String sourceLanguageCode) {
        SourceLanguageCode = sourceLanguageCode;
    }

    public void setSub_Type(List<String> sub_Type) {
        Sub_Type = sub_Type;
    }
}
