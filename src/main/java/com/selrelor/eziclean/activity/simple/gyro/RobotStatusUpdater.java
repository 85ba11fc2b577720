/*
 * Refreshes TemperaRobotActivity's switch and temperature texts from the cached status of its
 * robot, looked up by thing name in AppDataManager. It sets views directly, so it has to run on
 * the UI thread.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

class RobotStatusUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        AwsRobotStatus status = AppDataManager.getInstance().getRobotStatus(activity.robotInfo.getThing_Name());
        String temperStatus = status.getTemper_status();
        double airTemp = status.getAir_tem();
        double setTemp = status.getSet_tem();
        boolean on;
        // Any temper_status other than "on", in any letter case, counts as off.
        if(temperStatus.equalsIgnoreCase("on"))
        {
            on = true;
        } else
        {
            on = false;
        }
        activity.updateSwitch(on);
        if(on)
        {
            activity.setTemperatureText(activity.desireText, setTemp);
            activity.setTemperatureText(activity.adjustText, setTemp);
        } else
        {
            // When off, only desireText shows OFF; adjustText keeps the set temperature so
            // adjusting still starts from it.
            activity.desireText.setText("OFF");
            activity.setTemperatureText(activity.adjustText, setTemp);
        }
        activity.showCurrentTemp(airTemp);
    }

    RobotStatusUpdater(TemperaRobotActivity activity)
    {
    	this.activity = activity;
    }
    final TemperaRobotActivity activity;
}
