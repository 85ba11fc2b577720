/*
 * Repeat callback that raises the activity's interSenCal by 0.5 each tick while it is below 4.0,
 * then refreshes the views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class IncrementInterSenCalListener implements LongClickButton.RepeatListener {
    final TctSysSettingActivity activity;

    IncrementInterSenCalListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat() {
        if(this.activity.interSenCal < 4.0D) {
            // Rounds to one decimal. For example, 3.5 becomes 4.0, and after that the guard blocks
            // further steps.
            this.activity.interSenCal = (double)Math.round((this.activity.interSenCal + 0.5D) * 10.0D) / 10.0D;
            this.activity.updateViews(true);
        }

    }
}
