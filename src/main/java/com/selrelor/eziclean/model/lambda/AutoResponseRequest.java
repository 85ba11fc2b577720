/*
 * Holds a question and its identity for an automatic reply; with no setters, both stay null unless
 * filled reflectively.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Request of WeBack_Customer_Service_Auto_Response.
 */
public class AutoResponseRequest {
    private String Identity_Id;
    private String Question;

    /**
     * Prints "null" for each field never filled.
     */
    @Override
    public String toString() {
        return "AutoResponseRequest{" +
            "Identity_Id='" + Identity_Id + '\'' +
            ", Question='" + Question + '\'' +
            '}';
    }
}
