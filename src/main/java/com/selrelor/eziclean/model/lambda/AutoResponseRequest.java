package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Customer_Service_Auto_Response.
 */
public class AutoResponseRequest {
    private String Identity_Id;
    private String Question;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    @Override
    public String toString() {
        return "AutoResponseRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Question='" + Question + '\'' +
            '}';
    }
}
