/*
 * Repeat callback that raises the activity's tempCal by 0.5 each tick while it is below
 * maxCorrection, then refreshes the views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class IncrementTempCalListener implements LongClickButton.RepeatListener {
    final TctSysSettingActivity activity;

    IncrementTempCalListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat() {
        if(this.activity.tempCal < this.activity.maxCorrection) {
            // Rounds to one decimal. For example, with maxCorrection 3, a value of 2.5 becomes
            // 3.0, and after that stepping stops.
            this.activity.tempCal = (double)Math.round((this.activity.tempCal + 0.5D) * 10.0D) / 10.0D;
            this.activity.updateViews(true);
        }

    }
}
