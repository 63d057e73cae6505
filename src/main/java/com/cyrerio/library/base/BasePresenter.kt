/*
 * Base presenter that reaches its view only through a soft reference, forwarding loading and
 * context calls; once destroy clears it, or memory pressure does, those calls do nothing and
 * return null.
 */
package com.cyrerio.library.base

import android.content.Context

import java.lang.ref.SoftReference

abstract class BasePresenter <V : BaseView> : Presenter {
    /** 视图层软引用 */
    var mView: SoftReference<V>? = null

    constructor(view: V) {
        mView = SoftReference(view)
    }

    /**
     * 获取Model对象
     */
    abstract fun <M : ModelBase> getModel(): M?

    /**
     * 资源销毁
     */
    override fun destroy() {
        mView?.clear()
        mView = null
        // Destroy also releases the model, so a subclass must return its model here for that
        // model's subscriptions to be disposed.
        getModel<ModelBase>()?.destroy()
    }

    /**
     * 关闭正在加载的 loading
     */
    override fun loadingDismiss() {
        mView?.get()?.loadingDismiss()
    }

    /**
     * 展示一个 loading
     */
    override fun showLoading() {
        mView?.get()?.showLoading()
    }

    /**
     * @return 返回一个上下文
     */
    override fun getContext(): Context? = mView?.get()?.getContext()
}
