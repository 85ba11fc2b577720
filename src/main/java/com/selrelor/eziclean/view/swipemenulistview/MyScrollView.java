/*
 * A ScrollView that passes each change of its scroll offset, new and old x and y in pixels, to a
 * single listener. A later setScrollViewListener replaces the earlier listener, and null stops the
 * callbacks. ScrollViewListener adds nothing to OnScrollChangedListener.
 */
package com.selrelor.eziclean.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells one listener of every scroll.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public interface ScrollViewListener extends OnScrollChangedListener {
    }

    private OnScrollChangedListener scrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            // The listener receives this view as well, so one listener can tell several scroll
            // views apart.
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
