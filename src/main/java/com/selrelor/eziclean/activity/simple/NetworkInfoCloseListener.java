/*
 * Click handler that closes its NetworkInfoActivity by calling finish on it.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.View;

class NetworkInfoCloseListener implements View.OnClickListener {
    final NetworkInfoActivity activity;

    NetworkInfoCloseListener(NetworkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
