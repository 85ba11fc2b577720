/*
 * Hides all of the GyroH320Activity's panels on every scroll change, whatever the offsets are.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.swipemenulistview.MyScrollView;

class GyroH320ScrollListener implements MyScrollView.OnScrollChangedListener {
    final GyroH320Activity activity;

    GyroH320ScrollListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY) {
        activity.hideAllPanels();
    }
}
