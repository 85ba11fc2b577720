/*
 * Title-bar back button handler that finishes the socket screen.
 */
package com.selrelor.eziclean.activity.socket;

import android.view.View;

class SocketBackListener implements View.OnClickListener {
    final SocketMainActivity activity;

    SocketBackListener(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
