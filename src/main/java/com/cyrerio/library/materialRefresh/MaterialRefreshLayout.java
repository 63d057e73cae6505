package com.cyrerio.library.materialRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling view. When pulling down is allowed ({@link #setRefreshing}) and the content is at its top, a
 * downward drag pulls the content down; when loading more is allowed ({@link #setLoadMore}) and the content is at
 * its end, an upward drag pulls it up. The content follows the finger at half speed, up to 80 dp, and springs back
 * on release.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private static final int MAX_PULL_DP = 80;
    private final int touchSlop;
    private final int maxPull;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private float downY;
    private boolean dragging;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxPull = Math.round(MAX_PULL_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Allows or forbids pulling down at the top. */
    public void setRefreshing(boolean refreshing) {
        refreshEnabled = refreshing;
    }

    /** Allows or forbids pulling up at the end. */
    public void setLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !content.canScrollVertically(-1)
                        || dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float pull = (event.getY() - downY) / 2f;
                if (pull > 0 && !refreshEnabled || pull < 0 && !loadMoreEnabled) {
                    pull = 0;
                }
                content.setTranslationY(Math.max(-maxPull, Math.min(maxPull, pull)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationY(0).setDuration(200).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
