/*
 * Fragment base that makes a fresh presenter each time the view is created and destroys it with
 * the fragment. It also adds a login check that only works while attached.
 */
package com.minebex.jiu_minebex.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrerio.library.base.AppFragment;
import com.cyrerio.library.base.Presenter;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment<presenterLayer extends Presenter> extends AppFragment {
    public presenterLayer presenter;

    @Nullable
    public abstract presenterLayer createPresenter();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated can run again on the same fragment instance when its view is rebuilt, so
        // the previous presenter is destroyed before a new one replaces it.
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; a null from createPresenter is skipped.
        if (presenter != null) {
            presenter.destroy();
        }
    }


    /**
     * Returns false when not attached or when no token is stored. Under MainActivity a missing token
     * also shows the login popup.
     */
    public boolean isLogin() {
        if (getActivity() == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(NXSharedPreferencesUntilTools.INSTANCE.getUserToken())) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showLoginPop();
                }
                return false;
            } else {
                return true;
            }
        }
    }

}
