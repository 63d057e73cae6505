/*
 * Activity base that gives each subclass a presenter from createPresenter, destroyed again in
 * onDestroy. It also offers a login check that prompts through MainActivity when no user token is
 * stored.
 */
package com.minebex.jiu_minebex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.hyphenate.easeui.utils.ToastUtil;
import com.cyrerio.library.AppManager;
import com.cyrerio.library.base.AppActivity;
import com.cyrerio.library.base.Presenter;
import com.minebex.jiu_minebex.dialog.NXDialogUtil;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseActivity<presenterLayer extends Presenter> extends AppActivity {
    public presenterLayer presenter;

    public AlertDialog progressDialog(Activity context) {
        return NXDialogUtil.progressDialog(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter is already set while the parent's
        // creation code runs; it may be null.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public abstract presenterLayer createPresenter();

    @Override
    protected void onDestroy() {
        // createPresenter is allowed to return null, so destruction is skipped then.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startActivity(@NotNull Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Returns true only when a user token is stored. Otherwise it asks the MainActivity registered
     * in AppManager, if there is one, to show the login popup. It then shows a not-logged-in toast
     * and returns false.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(NXSharedPreferencesUntilTools.INSTANCE.getUserToken())) {
            MainActivity mainActivity = (MainActivity) AppManager.INSTANCE.getActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.showLoginPop();
            }
            ToastUtil.showToast(App.getInstance(), "您还未登录");
            return false;
        } else {
            return true;
        }

    }
}
