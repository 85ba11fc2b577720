/*
 * Map touch handler that resets the mode buttons of YgVsobsActivity on every touch.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.activity.simple.ywvisual.MapTouchListener;

class YgCallbackListener implements MapTouchListener {
    final YgVsobsActivity activity;

    YgCallbackListener(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch() {
        activity.resetModeButtons();
    }
}
