/*
 * Presenter-owning activity built on NXAppActivity. The presenter is created after the parent's
 * onCreate and destroyed in onDestroy. It adds its own progress dialog and a login check.
 */
package com.minebex.jiu_minebex.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.cyrerio.library.AppManager;
import com.cyrerio.library.base.Presenter;
import com.minebex.jiu_minebex.dialog.NXDialogUtil;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;

import org.jetbrains.annotations.Nullable;

public abstract class NXZBaseActivity<presenterLayer extends Presenter> extends NXAppActivity {
    public presenterLayer presenter;
    /**
     * Separate from the parent's nxProgressDialog, so showLoading and showProgressDialog manage
     * two different dialogs.
     */
    private AlertDialog nxZProgressDialog;


    public AlertDialog progressDialog(Activity context) {
        return NXDialogUtil.progressDialog(context);
    }

    /**
     * Unlike the fragment version, this always builds a new dialog, closing any earlier one first.
     */
    public void showProgressDialog() {
        dissProgressDialog();
        nxZProgressDialog = NXDialogUtil.progressDialog(this);
    }

    public void dissProgressDialog() {
        if (nxZProgressDialog != null && nxZProgressDialog.isShowing()) {
            nxZProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the presenter is still null while the parent's onCreate
        // runs.
        presenter = createPresenter();
    }

    @Nullable
    public abstract presenterLayer createPresenter();

    @Override
    protected void onDestroy() {
        // This dialog is closed and the presenter destroyed before super.onDestroy closes the
        // loading dialog and leaves AppManager.
        dissProgressDialog();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * Same check as in BaseActivity but without the toast. An empty token shows MainActivity's
     * login popup when one is registered and returns false.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(NXSharedPreferencesUntilTools.INSTANCE.getUserToken())) {
            MainActivity mainActivity = (MainActivity) AppManager.INSTANCE.getActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.showLoginPop();
            }
            return false;
        } else {
            return true;
        }
    }
}
