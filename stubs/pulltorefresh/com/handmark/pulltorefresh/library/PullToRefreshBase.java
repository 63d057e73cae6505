/*
 * Stand-in for the app's modified copy of handmark pull-to-refresh (com.handmark.pulltorefresh.library): a small
 * working replacement (the served 2.1.1 is an apklib and lacks members the app calls). A vertical LinearLayout of
 * a header, the refreshable view and a footer. Dragging down while the view shows its start (mode PULL_FROM_START
 * or BOTH), or up while it shows its end (mode BOTH), opens the header or footer with the pull label; let go past
 * the threshold, it shows the refreshing label and calls onPullDownToRefresh or onPullUpToRefresh, and stays open
 * until onRefreshComplete(); let go before it, it closes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int threshold;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    /** The layout being pulled (header or footer), or null. */
    private LoadingLayout pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = Math.round(56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a drag down may pull the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a drag up may pull the footer. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** The texts of both the header and the footer. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The texts of the header (includeStart), the footer (includeEnd) or both. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) header.setLastUpdatedLabel(label);
                if (includeEnd) footer.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    /** Ends the refresh: the open header or footer closes. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        header.show(0, false);
        footer.show(0, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                pulling = pullTarget(ev.getY() - downY);
                return pulling != null;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) pulling = pullTarget(dy);
                if (pulling != null) {
                    int size = Math.max(0, Math.round((pulling == header ? dy : -dy) / FRICTION));
                    pulling.show(size, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout pulled = pulling;
                if (pulled != null && ev.getActionMasked() == MotionEvent.ACTION_UP && pulled.size >= threshold) {
                    refreshing = true;
                    pulled.show(threshold, true);
                    if (listener != null) {
                        if (pulled == header) listener.onPullDownToRefresh(this);
                        else listener.onPullUpToRefresh(this);
                    }
                } else if (pulled != null) {
                    pulled.show(0, false);
                    pulling = null;
                }
                return true;
            default:
                return true;
        }
    }

    private LoadingLayout pullTarget(float dy) {
        if (dy > touchSlop && isReadyForPullStart()) return header;
        if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) return footer;
        return null;
    }

    private final class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final TextView label;
        private final TextView lastUpdated;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;
        private int size;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            label = new TextView(context);
            label.setTextColor(Color.DKGRAY);
            lastUpdated = new TextView(context);
            lastUpdated.setTextColor(Color.GRAY);
            lastUpdated.setTextSize(12);
            lastUpdated.setVisibility(GONE);
            addView(label);
            addView(lastUpdated);
        }

        /** Opens to the given height, labelled for refreshing or for pulling/releasing. */
        void show(int height, boolean refreshing) {
            size = height;
            label.setText(refreshing ? refreshingLabel : height >= threshold ? releaseLabel : pullLabel);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            lastUpdated.setText(text);
            lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence text) {
            pullLabel = text;
        }

        @Override
        public void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
        }

        @Override
        public void setReleaseLabel(CharSequence text) {
            releaseLabel = text;
        }
    }
}
