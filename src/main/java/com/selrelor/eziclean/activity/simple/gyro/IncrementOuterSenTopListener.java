/*
 * Repeat callback that raises the activity's outerSenTop by a whole 1.0 each tick while it is
 * below maxOuterTop, then refreshes the views.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class IncrementOuterSenTopListener implements LongClickButton.RepeatListener {
    final TctSysSettingActivity activity;

    IncrementOuterSenTopListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat() {
        if(this.activity.outerSenTop < this.activity.maxOuterTop) {
            // Rounds to one decimal. For example, with maxOuterTop 10, a value of 9.0 becomes
            // 10.0, and after that stepping stops.
            this.activity.outerSenTop = (double)Math.round((this.activity.outerSenTop + 1.0D) * 10.0D) / 10.0D;
            this.activity.updateViews(true);
        }

    }
}
