package com.cyrerio.library.base

import android.content.Context
import android.content.Intent

/**
 * Callbacks the presenter drives; getContext may return null.
 */
interface BaseView {
    /**
     * 给一个获取当前视图显示的 kotlin 的上下文
     */
    fun getContext(): Context?

    /**
     * 关闭正在加载的 loading
     */
    fun loadingDismiss()

    /**
     * 展示一个 loading
     */
    fun showLoading()

    /**
     * @param intent
     * 启动一个新的Activity
     */
    fun startActivity(intent: Intent)
}
