/*
 * On each repeat, lowers outerSenTop by 1.0 while it is above minOuterTop, rounding to one
 * decimal, e.g. 25.3 becomes 24.3, then refreshes the views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class StepDownListener implements LongClickButton.RepeatListener
{
    final TctSysSettingActivity activity;

    StepDownListener(TctSysSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRepeat()
    {
        if(activity.outerSenTop > activity.minOuterTop)
        {
            activity.outerSenTop = (double)Math.round(10D * (activity.outerSenTop - 1.0D)) / 10D;
            activity.updateViews(true);
        }
    }
}
