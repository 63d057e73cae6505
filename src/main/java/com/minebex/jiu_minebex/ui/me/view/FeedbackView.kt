/*
 * View contract with a single callback, feedbackSuccess, beyond BaseView's members.
 */
package com.minebex.jiu_minebex.ui.me.view

import com.cyrerio.library.base.BaseView

interface FeedbackView : BaseView {
    fun feedbackSuccess()
}
