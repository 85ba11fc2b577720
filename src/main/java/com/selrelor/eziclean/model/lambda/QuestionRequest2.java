package com.selrelor.eziclean.model.lambda;

/**
 * Request of YGCS_User_Submit_Question and YGCS_User_Problem_Solved.
 */
public class QuestionRequest2 {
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
        return "QuestionRequest2{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Question='" + Question + '\'' +
            '}';
    }
}
