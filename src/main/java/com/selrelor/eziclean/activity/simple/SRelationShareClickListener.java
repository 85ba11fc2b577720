/*
 * Opens ShareDeviceActivity for the current robot and passes robotInfo as the parcelable extra
 * intent_robot_bean. Request code 1000 lets the calling activity recognise the returned result,
 * and slide_top replaces the default entry animation.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.eziclean.R;

class SRelationShareClickListener implements View.OnClickListener {
    final SRelationHandActivity activity;

    SRelationShareClickListener(SRelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_robot_bean", activity.robotInfo);
        activity.startActivityForResult(new Intent(
                        activity.context, ShareDeviceActivity.class).putExtras(bundle),
                1000);
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
