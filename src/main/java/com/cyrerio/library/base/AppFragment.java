package com.cyrerio.library.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the library: it inflates {@link #contentView()} (a subclass may inflate its own view instead by
 * overriding onCreateView), calls {@link #initCreate} and {@link #initListener} once the view exists, and answers
 * the {@link BaseView} calls of its presenter.
 */
public abstract class AppFragment extends Fragment implements BaseView {
    private AlertDialog loadingDialog;

    /** The layout resource of this fragment; 0 when the subclass builds its view in onCreateView. */
    public int contentView() {
        return 0;
    }

    /** Called from onViewCreated: set the view up here. */
    public abstract void initCreate(@NonNull View view, @Nullable Bundle savedInstanceState);

    /** Called after {@link #initCreate}: attach the listeners here. */
    public void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layout = contentView();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCreate(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        loadingDismiss();
        loadingDialog = null;
        super.onDestroyView();
    }

    /** Shows a modal spinner over the host activity until {@link #loadingDismiss()}. */
    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            FrameLayout box = new FrameLayout(getActivity());
            int pad = Math.round(24 * getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingDialog = new AlertDialog.Builder(getActivity()).setView(box).setCancelable(false).create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void loadingDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
