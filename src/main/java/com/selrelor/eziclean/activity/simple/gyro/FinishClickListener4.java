package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

class FinishClickListener4 implements
        View.OnClickListener {

    final TctCopyActivity activity;

    FinishClickListener4(TctCopyActivity copyActivity) {
        activity = copyActivity;
    }

    public void onClick(View view) {
        // Finishes the owning activity without setting a result.
        activity.finish();
    }
}
