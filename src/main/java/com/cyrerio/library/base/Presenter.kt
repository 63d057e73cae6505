package com.cyrerio.library.base

import android.content.Context

/**
 * 执行中间切换和调度工作的核心类
 */
interface Presenter {
    /**
     * 资源销毁
     */
    fun destroy()

    /**
     * 关闭正在加载的 loading
     */
    fun loadingDismiss()

    /**
     * 展示一个 loading
     */
    fun showLoading()

    /**
     * @return 返回一个上下文
     */
    fun getContext(): Context?
}
