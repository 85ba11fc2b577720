package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

/**
 * Refreshes the temperature panel from the cached status for this robot's thing.
 */
class RobotStatusUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        AwsRobotStatus awsrobotstatus = AppDataManager.getInstance().getRobotStatus(activity.robotInfo.getThing_Name());
        // temper_status must be non-null. Only "on", in any case, means on; anything else is
        // treated as off.
        String s = awsrobotstatus.getTemper_status();
        double d = awsrobotstatus.getAir_tem();
        double d1 = awsrobotstatus.getSet_tem();
        boolean flag;
        if(s.equalsIgnoreCase("on"))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        activity.updateSwitch(flag);
        if(flag)
        {
            activity.setTemperatureText(activity.desireText, d1);
            activity.setTemperatureText(activity.adjustText, d1);
        } else
        {
            activity.desireText.setText("OFF");
            // adjustText shows the set temperature even when the unit is off.
            activity.setTemperatureText(activity.adjustText, d1);
        }
        // The current air temperature is shown in both states.
        activity.showCurrentTemp(d);
    }

    RobotStatusUpdater(TemperaRobotActivity tempera_robotactivity)
    {
    	activity = tempera_robotactivity;
    }
    final TemperaRobotActivity activity;
}
