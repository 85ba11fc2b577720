/*
 * Swipe-to-refresh handler that asks the presenter to refresh and then hides the spinner as soon
 * as that call returns.
 */
package com.selrelor.eziclean.activity.simple;

import android.support.v4.widget.SwipeRefreshLayout;

class MapRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MapManagementActivity activity;

    MapRefreshListener(MapManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.presenter.refresh();
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
