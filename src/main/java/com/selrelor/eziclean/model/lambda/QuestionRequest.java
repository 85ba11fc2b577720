/*
 * Holds only the caller's identity; toString prints it in quotes for inspection.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Get_User_Sig.
 */
public class QuestionRequest {
    private String Identity_Id;

    @Override
    public String toString() {
        return "QuestionRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            '}';
    }
}
