/*
 * Callback a view implements to learn that a code request succeeded.
 */
package com.minebex.jiu_minebex.ui.login.view

import com.cyrerio.library.base.BaseView

interface RelationPhoneView:BaseView {
    fun getCodeSuccess()
}
