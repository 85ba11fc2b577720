package com.selrelor.eziclean.activity.simple.gyro;

class OuterCalAddCallback implements LongClickButton.RepeatListener {
    final TctSysSettingActivity activity;

    OuterCalAddCallback(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat() {
        if(this.activity.outerSenCal < 5.0D) {
            // Steps of 0.5 up to the external sensor's cap of 5.0: 4.5 goes to 5.0, then stepping stops.
            this.activity.outerSenCal = (double)Math.round((this.activity.outerSenCal + 0.5D) * 10.0D) / 10.0D;
            this.activity.updateViews(true);
        }

    }
}
