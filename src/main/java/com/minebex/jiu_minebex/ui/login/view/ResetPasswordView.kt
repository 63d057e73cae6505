/*
 * Callback a view implements to learn that a password reset succeeded.
 */
package com.minebex.jiu_minebex.ui.login.view

import com.cyrerio.library.base.BaseView

interface ResetPasswordView:BaseView {
    fun resetSuccess()
}
