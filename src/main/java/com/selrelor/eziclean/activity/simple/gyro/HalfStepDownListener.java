/*
 * On each repeat, lowers interSenCal by 0.5 while it is above 0.5, rounding to one decimal, e.g.
 * 1.3 becomes 0.8 and 0.7 becomes 0.2, then refreshes the views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class HalfStepDownListener implements LongClickButton.RepeatListener
{
    final TctSysSettingActivity activity;

    HalfStepDownListener(TctSysSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRepeat()
    {
        if(activity.interSenCal > 0.5D)
        {
            activity.interSenCal = (double)Math.round(10D * (activity.interSenCal - 0.5D)) / 10D;
            activity.updateViews(true);
        }
    }
}
