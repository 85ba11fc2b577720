/*
 * On every scroll change of the map screen, hides all of its layouts, ignoring the offsets.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.view.swipemenulistview.MyScrollView;

class FlowMapScrollListener implements MyScrollView.OnScrollChangedListener {
    final FlowMapActivity activity;
    FlowMapScrollListener(FlowMapActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onScrollChanged(MyScrollView myScrollView, int l, int t, int lOld, int tOld) {
        activity.hideAllLayouts();
    }
}
