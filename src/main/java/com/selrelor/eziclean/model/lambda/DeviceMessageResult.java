/*
 * Adds the message list to the shared result field; the list stays null when the reply lacks that
 * key.
 */
package com.selrelor.eziclean.model.lambda;

import com.selrelor.eziclean.model.NotifyMessage;
import java.util.List;

/**
 * Reply of User_Get_Device_Message: the user's device messages.
 */
public class DeviceMessageResult extends BaseLambdaResultInfo {
    private List<NotifyMessage> Message_List;

    public List<NotifyMessage> getMessage_List() {
        return Message_List;
    }

    /**
     * Prints each message through its own toString.
     */
    @Override
    public String toString() {
        return "DeviceMessageResult{Request_Result='" + getRequest_Result() + "', Message_List=" + Message_List + '}';
    }
}
