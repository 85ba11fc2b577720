/*
 * Resizes an activity's content child whenever the visible window area changes, so the layout
 * shrinks to the space left above an on-screen keyboard. The static entry point builds an instance
 * that registers a global layout listener on the first child of the content frame. On each layout
 * pass it measures the visible display frame. Only when that height differs from the last one
 * applied does it rewrite the child's layout height and request a new layout.
 */
package com.selrelor.eziclean.jsinterface;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.robot.util.Logger;

/**
 * Android-Bug5497Workaround
 * <p>
 * To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
 */
public class AndroidBug5497Workaround {


    /**
     * The first child of the android.R.id.content frame; its height is the one rewritten.
     */
    private View mChildOfContent;    //获取布局根节点
    /**
     * Last visible height applied; starts at 0, so the first layout pass always resizes.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;    //获取根节点的布局参数

    /**
     * Must be called after the content view is set, since the constructor reads child 0 of the
     * content frame. The instance is not stored and stays reachable only through the listener it
     * registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * 构造函数：注册获得布局变化的监听
     */
    private AndroidBug5497Workaround(Activity activity) {
        //获取Activity的根视图
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        //获取跟视图的第一个子视图
        mChildOfContent = content.getChildAt(0);
        //为该子视图添加全局的布局监听器
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        Logger.d("页面高度：",frameLayoutParams.height+"");
    }

    /**
     * 重新调整跟布局的高度
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // requestLayout below triggers another global layout pass; this check stops that pass from
        // resizing again when nothing changed.
        if (usableHeightNow != usableHeightPrevious) {
            //获取当前根视图在屏幕上显示的大小
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            Logger.d("rootview的高度：",""+rootViewHeight);
            // Example: root 2000, visible 1200 gives a difference of 800, which is above 2000 / 4
            // = 500, so the height becomes 2000 - 800 = 1200.
            int heightDifference = rootViewHeight - usableHeightNow;
            Logger.d("rootview的高度 - 可用高度 = ：",""+heightDifference);
            //高度差超过根视图的四分之一时视为软键盘弹出
            if (heightDifference > (rootViewHeight / 4)) {
                // 将当前的根视图的高度设置成(主布局 - 高度差)
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightNow;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算可用高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        // Fills r with the window area not covered by system decorations such as the status bar or
        // keyboard; bottom minus top is the usable height.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Logger.d("底部：",r.bottom+"---顶部"+r.top+"可用高度："+(r.bottom - r.top));
        return (r.bottom - r.top);    //动态获取可用的高度
    }


}
