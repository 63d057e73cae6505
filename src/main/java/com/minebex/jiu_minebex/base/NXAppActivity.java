/*
 * Activity base implementing BaseView. It draws under a full status bar and registers itself in
 * AppManager from onCreate until finish or destroy. It also shows and hides a loading dialog for
 * presenters.
 */
package com.minebex.jiu_minebex.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrerio.library.AppManager;
import com.cyrerio.library.base.BaseView;
import com.minebex.jiu_minebex.dialog.NXDialogUtil;
import com.minebex.jiu_minebex.utils.NXStatusBar;

public class NXAppActivity extends AppCompatActivity implements BaseView {
    protected AlertDialog nxProgressDialog;

    @Override
    protected void onDestroy() {
        loadingDismiss();
        // Removal happens both here and in finish, which also covers activities destroyed without
        // finish being called.
        AppManager.INSTANCE.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        AppManager.INSTANCE.removeActivity(this);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NXStatusBar.setStatusBarFull(this);
        AppManager.INSTANCE.addActivity(this);
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog, closing any earlier one first.
        loadingDismiss();
        nxProgressDialog = NXDialogUtil.progressDialog(this);
    }

    @Override
    public void loadingDismiss() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (nxProgressDialog != null && nxProgressDialog.isShowing()) {
            nxProgressDialog.dismiss();
        }
    }

    @Override
    public @Nullable
    AppCompatActivity getContext() {
        return this;
    }

}
