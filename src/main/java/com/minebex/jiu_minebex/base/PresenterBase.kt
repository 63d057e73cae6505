/*
 * Presenter over a BaseView that has no model: getModel returns null for every type.
 */
package com.minebex.jiu_minebex.base

import com.cyrerio.library.base.BasePresenter
import com.cyrerio.library.base.BaseView
import com.cyrerio.library.base.ModelBase

class PresenterBase(view: BaseView) : BasePresenter<BaseView>(view) {
    override fun <M : ModelBase> getModel(): M? {
        return null
    }
}
