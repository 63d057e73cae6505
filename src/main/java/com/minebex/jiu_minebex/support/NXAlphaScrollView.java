/*
 * Extends NestedScrollView with two optional listeners. A raw listener gets every scroll change. A
 * second listener gets each change sorted into reaching the top, reaching the bottom, or scrolling
 * between them. Two flags stop repeated top and bottom calls. The top flag is cleared by a delayed
 * Handler message 200 ms later. The bottom flag is cleared when the view leaves the bottom.
 */
package com.minebex.jiu_minebex.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import androidx.core.widget.NestedScrollView;

public class NXAlphaScrollView extends NestedScrollView {
    private static final int CODE_TO_START = 1;
    private static final int CODE_TO_END = 2;
    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the view. Its
     * only job is to clear a flag when a delayed message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_TO_START:
                    isScrollToStart = false;
                    break;
                case CODE_TO_END:
                    isScrollToEnd = false;
                    break;
            }
        }
    };
    private NXOnScrollChangeListener nxOnScrollChangeListener;

    public void NXSetOnScrollChangeListener(NXOnScrollChangeListener nxOnScrollChangeListener) {
        this.nxOnScrollChangeListener = nxOnScrollChangeListener;
    }

    public NXAlphaScrollView(Context context) {
        super(context);
    }

    public NXAlphaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXAlphaScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The raw listener runs first, on every change, before any top or bottom sorting.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Sorting runs only while a listener is set. Without one, the flags are never touched.
        if(nxOnScrollChangeListener!=null) {
            if (getScrollY() == 0) {
                // While at the top, onScrollToStart fires at most once per 200 ms. The flag is
                // cleared only by the delayed message, not by scrolling away.
                if (!isScrollToStart) {
                    isScrollToStart = true;
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START, 200);
                    nxOnScrollChangeListener.onScrollToStart();
                }
            } else {
                View childView = getChildAt(0);
                // At the bottom exactly when the child's measured height equals scrollY plus view
                // height, e.g. child 2000, view 800, scrollY 1200.
                if (null != childView && childView.getMeasuredHeight() == getScrollY() + getHeight()) {
                    if (!isScrollToEnd) {
                        isScrollToEnd = true;
                        nxOnScrollChangeListener.onScrollToEnd();
                    }
                } else {
                    // Leaving the bottom clears the flag, so the next arrival fires again.
                    // onScrolling fires on every change in between.
                    isScrollToEnd = false;
                    nxOnScrollChangeListener.onScrolling();
                }
            }
        }

    }

    public void setOnScrollChangedListener(
            OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(NestedScrollView v, int l, int t, int oldl, int oldt);
    }

    public interface NXOnScrollChangeListener{
        void onScrollToEnd();//滑动到底部的
        void onScrollToStart();//滑动到顶部的
        void onScrolling();//在顶部和底部之间滑动
    }
}
