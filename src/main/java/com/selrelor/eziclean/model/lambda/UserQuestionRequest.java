/*
 * Holds the caller's identity and question text for the two support calls.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of YGCS_User_Submit_Question and YGCS_User_Problem_Solved.
 */
public class UserQuestionRequest {
    private String Identity_Id;
    private String Question;

    /**
     * Prints both fields quoted.
     */
    @Override
    public String toString() {
        return "UserQuestionRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Question='" + Question + '\'' +
            '}';
    }
}
