/*
 * Fragment base that turns lifecycle and pager visibility callbacks into first-visible, visible
 * and invisible hooks for subclasses. initPrepare is reached from onActivityCreated and from the
 * first setUserVisibleHint(true). The first of these only marks the fragment prepared, and the
 * next calls onFirstUserVisible. Later hint changes, and resumes or pauses while the hint is true,
 * go to onUserVisible and onUserInvisible. It also keeps the attached context and activity, a
 * loading dialog, pull-to-refresh labels and liveness checks.
 */
package com.minebex.jiu_minebex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.dialog.NXDialogUtil;

public abstract class NXBaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();


    /**
     * Set in onAttach and null before attachment; the dialog and label helpers below depend on
     * activity.
     */
    public Context context;
    public Activity activity;
    /**
     * Each first-time flag is cleared as soon as its first event has been handled.
     */
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by the first initPrepare call.
     */
    private boolean isPrepared;

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public abstract void onUserInvisible();

    public void onFirstUserInvisible() {
    }
    private AlertDialog nxZProgressDialog;


    /**
     * Builds a dialog only when none is showing, so repeated calls while one is up reuse it.
     */
    public void showProgressDialog() {
        if (nxZProgressDialog == null || !nxZProgressDialog.isShowing()) {
            nxZProgressDialog = NXDialogUtil.progressDialog(activity);
        }
    }

    public void dissProgressDialog() {
        if (nxZProgressDialog != null && nxZProgressDialog.isShowing()) {
            nxZProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows an indeterminate ProgressDialog with an empty title and a loading message, and returns
     * it already on screen.
     */
    public ProgressDialog progressDialog(Activity context) {
        ProgressDialog pd = ProgressDialog.show(context, "", "正在加载...", true);
        pd.show();
        return pd;
    }

    /**
     * Sets the header texts for pulling to refresh and the footer texts for pulling to load more.
     * It then stamps both last-updated labels with the current date and time. List views also get
     * their overscroll effect turned off.
     */
    public void setPulltoRefeshText(PullToRefreshBase pullToRefreshBase) {
        if (pullToRefreshBase instanceof PullToRefreshListView) {
            PullToRefreshListView handlerListView = (PullToRefreshListView) pullToRefreshBase;
            handlerListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        ILoadingLayout beginningLabel = pullToRefreshBase.getLoadingLayoutProxy(true, false);
        beginningLabel.setPullLabel(this.getResources().getString(R.string.pull_to_refresh));
        beginningLabel.setRefreshingLabel(this.getResources().getString(R.string.pull_to_refresh_refreshing));
        beginningLabel.setReleaseLabel(this.getResources().getString(R.string.pull_to_refresh_release));

        ILoadingLayout endLabel = pullToRefreshBase.getLoadingLayoutProxy(false, true);
        endLabel.setPullLabel(this.getResources().getString(R.string.pull_to_loadmore));
        endLabel.setLastUpdatedLabel(this.getResources().getString(R.string.pull_to_refresh_loadmore));
        endLabel.setReleaseLabel(this.getResources().getString(R.string.pull_to_loadmore_release));

        // Reads activity, so this helper must only be called after attachment.
        String label = DateUtils.formatDateTime(this.activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        pullToRefreshBase.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility is reported through initPrepare.
        // Later resumes count as becoming visible only while the hint is true.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Example: onActivityCreated sets isPrepared, then the first setUserVisibleHint(true) finds it
     * set and calls onFirstUserVisible. If nothing ever calls setUserVisibleHint, the first
     * onActivityCreated only marks the fragment prepared.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * True only when the activity field is set, the host activity is not destroyed and the
     * fragment is added.
     */
    public boolean isAliveActivity() {
        if (activity != null && isAliveViewActivity() && isAdded()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAliveViewFragment() {
        if (isAdded() && null != activity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getActivity returns the support FragmentActivity here, which supplies the fragment manager
     * checked on older platforms.
     */
    private boolean isAliveViewActivity() {
        if (getActivity() == null) {
            return false;
        } else {
            // Above API 17 ask the activity itself; otherwise fall back to its fragment manager
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getActivity().isDestroyed()) {
                    return false;
                }
            } else if (getActivity().getSupportFragmentManager() == null || getActivity().getSupportFragmentManager().isDestroyed()) {
                return false;
            }
            return true;
        }
    }

    public void NXStartActivity(Intent intent, View view) {
        startActivity(intent);
    }
}
