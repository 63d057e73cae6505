/*
 * Loads labels through the Services interface on an io thread, parses the JSON string into
 * LabelBean on the main thread, and reports to the optional IGetLabel callback. The view is held
 * through a SoftReference, so callbacks do nothing once it is gone. onComplete dismisses loading
 * and clears the reference.
 */
package com.minebex.jiu_minebex.ui.me.presenter

import android.os.Handler

import com.google.gson.Gson
import com.cyrerio.library.base.BaseView
import com.cyrerio.library.network.NetWorks
import com.minebex.jiu_minebex.bean.LabelBean
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.network.Services

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference

object GetLabelUtil {

    fun getLabel(view: BaseView, iGetLabel: IGetLabel?) {//获取标签
        val reference = SoftReference(view)
        val services = NetWorks.getHostRetrofit().create(Services::class.java)
        val baseMap = NetWorkUtils.baseMap
        services.queryUserClassificationAll(baseMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(s: String) {
                        if (reference.get() == null) {
                            return
                        }
                        if (s.isNotEmpty()) {
                            val bean = Gson().fromJson(s, LabelBean::class.java)
                            // Only status "1001" is success; any other status calls getFail, and
                            // an empty string calls neither.
                            if (bean.status == "1001") {
                                iGetLabel?.getSuccess()
                            } else {
                                iGetLabel?.getFail()
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        if (reference.get() == null) {
                            return
                        }
                        if (iGetLabel != null) {
                            iGetLabel.getFail()
                        }
                        // RxJava sends no onComplete after an error, so it is called here to
                        // dismiss loading.
                        onComplete()
                    }

                    override fun onComplete() {
                        val view: BaseView? = reference.get()
                        view?.loadingDismiss()
                        // Clearing the reference turns later callbacks and the delayed showLoading
                        // into no-ops.
                        reference.clear()
                    }
                })
        // Loading appears only after 300 ms; if the request finishes first, the cleared reference
        // keeps it hidden. Handler() needs a Looper on the calling thread.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                val view: BaseView? = reference.get()
                view?.showLoading()
            }
        }, 300)
    }

    interface IGetLabel {//获取标签接口
        fun getSuccess()

        fun getFail()
    }
}
