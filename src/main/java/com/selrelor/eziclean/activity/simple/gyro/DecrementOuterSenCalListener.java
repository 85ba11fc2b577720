/*
 * Repeat callback that lowers the activity's outerSenCal by 0.5 each tick and refreshes its views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class DecrementOuterSenCalListener implements LongClickButton.RepeatListener {
    final TctSysSettingActivity activity;

    DecrementOuterSenCalListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat() {
        if(this.activity.outerSenCal > 0.5D) {
            // Rounds to one decimal to drop floating-point drift. For example, 1.0 becomes 0.5,
            // and then the guard stops any further steps.
            this.activity.outerSenCal = (double)Math.round((this.activity.outerSenCal - 0.5D) * 10.0D) / 10.0D;
            this.activity.updateViews(true);
        }

    }
}
