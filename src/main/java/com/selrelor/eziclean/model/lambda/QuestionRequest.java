package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Get_User_Sig.
 */
public class QuestionRequest {
    private String Identity_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    @Override
    public String toString() {
        return "QuestionRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            '}';
    }
}
