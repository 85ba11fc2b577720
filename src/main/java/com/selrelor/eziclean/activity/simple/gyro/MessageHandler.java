/*
 * Handles messages for TemperaRobotActivity: only what 110 is acted on, showing a short toast with
 * the text "110", and every other message is ignored.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler
{
    final TemperaRobotActivity activity;

    MessageHandler(TemperaRobotActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == 110)
        {
        	Toast.makeText(activity.context, "110",Toast.LENGTH_SHORT).show();
        }
    }
}
