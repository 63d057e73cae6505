/*
 * Presenter base that pairs a view with a model built by the subclass's createModel and returned
 * from getModel.
 */
package com.minebex.jiu_minebex.base;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cyrerio.library.base.BasePresenter;
import com.cyrerio.library.base.BaseView;
import com.cyrerio.library.base.ModelBase;
import com.minebex.jiu_minebex.dialog.NXDialogUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MPresenter<M extends ModelBase> extends BasePresenter {

    /**
     * This initialiser runs during MPresenter construction, before any subclass field is set, so
     * createModel must not rely on subclass state.
     */
    public M mode = createModel();

    public AlertDialog progressDialog(Activity context) {
        return NXDialogUtil.progressDialog(context);
    }

    public MPresenter(@NotNull BaseView view) {
        super(view);
    }

    public abstract M createModel();

    @Nullable
    @Override
    public M getModel() {
        return mode;
    }
}
