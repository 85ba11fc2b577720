/*
 * Forwards any click to the version state activity's retry, ignoring which view was clicked.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
        final SRobotVersionStateActivity activity;
        RetryClickListener(SRobotVersionStateActivity activity) {
            this.activity=activity;
        }
        @Override
        public void onClick(View view) {
            activity.retry();
        }
    }
