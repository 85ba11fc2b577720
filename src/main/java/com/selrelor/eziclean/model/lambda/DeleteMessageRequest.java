/*
 * Names the caller and lists the message ids to delete in one call.
 */
package com.selrelor.eziclean.model.lambda;

import java.util.List;

/**
 * Request of User_Del_Device_Message.
 */
public class DeleteMessageRequest {
    private String Identity_Id;
    /**
     * The list reference is stored as passed.
     */
    private List<String> Delete_Message_Id;

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setDelete_Message_Id(List<String> delete_Message_Id) {
        Delete_Message_Id = delete_Message_Id;
    }
}
