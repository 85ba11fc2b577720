package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Post_User_Push_Token.
 */
public class GcmTokenRequest {
    private String Identity_Id;
    private String Push_Token;

    @Override
    public String toString() {
        return "GcmTokenRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Push_Token='" + Push_Token + '\'' +
            '}';
    }
}
