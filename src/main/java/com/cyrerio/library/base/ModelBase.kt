/*
 * Base model that builds RxJava string observers: each subscription is collected in one
 * CompositeDisposable, each emission goes to a Subscribe with a shared Gson, and finishing
 * dismisses the presenter's loading.
 */
package com.cyrerio.library.base

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyrerio.library.network.Subscribe

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class ModelBase(
    private val presenter: Presenter?
) : IMode{
    /**
     * 该对象用于将所有需要销毁的 Observable 对象保存到一起
     */
    private val observers: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * 该对象用于将所有字符转换为JavaBean对象
     */
    private val gson: Gson by lazy { GsonBuilder().create() }

    /**
     * 创建一个Observer用于接收消息,并将其对象添加到一个生命周期中
     * @param sub 用于数据结构的匹配
     */
    fun newObserver(sub: Subscribe):Observer<String>{
        return object :Observer<String>{
            override fun onComplete() {
                presenter?.loadingDismiss()
                sub.onComplete()
            }
            override fun onSubscribe(d: Disposable) {
                // Registering each disposable here is what lets destroy cancel requests still in
                // flight.
                observers.add(d)
            }
            override fun onNext(data: String) {
                sub.onReceive(data, gson)
            }

            /**
             * On error, onComplete runs before fail, so completion handling runs on both outcomes;
             * fail receives null data.
             */
            override fun onError(e: Throwable) {
                presenter?.loadingDismiss()
                sub.onComplete()
                sub.fail(null, gson)
            }
        }
    }

    /**
     * 销毁事件
     */
    override fun destroy() {
        // A disposed CompositeDisposable immediately disposes anything added later, so requests
        // started after this are cancelled.
        observers.dispose()
    }

    /**
     * 获取上下文,获取驱动该Mode的那个View的内容,但存在一个弊端,当V没有及时销毁Mode所
     * 携带的方法将不可用
     */
    open val context:Context?
        get() = presenter?.getContext()
}
