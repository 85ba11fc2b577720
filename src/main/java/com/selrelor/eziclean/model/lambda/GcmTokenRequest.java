/*
 * Pairs the caller's identity with the push token to post.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Post_User_Push_Token.
 */
public class GcmTokenRequest {
    private String Identity_Id;
    private String Push_Token;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setPush_Token(String push_Token) {
        Push_Token = push_Token;
    }

    /**
     * Shows both fields in full, token included, under the same names as the JSON keys.
     */
    @Override
    public String toString() {
        return "GcmTokenRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Push_Token='" + Push_Token + '\'' +
            '}';
    }
}
