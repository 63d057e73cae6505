/*
 * Base class for models that supplies a Retrofit-built Services client, plus a helper that
 * subscribes a String request on the IO scheduler and delivers its results on the Android main
 * thread.
 */
package com.minebex.jiu_minebex.base

import com.cyrerio.library.base.ModelBase
import com.cyrerio.library.base.Presenter
import com.cyrerio.library.network.NetWorks
import com.minebex.jiu_minebex.network.Services
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open abstract class BaseModel(presenter: Presenter?) : ModelBase(presenter) {
    fun getRetrofit(): Services {
        return NetWorks.getHostRetrofit().create(Services::class.java)
    }
    val retrofit: Services
        /**
         * Each read calls getRetrofit, so every access creates a new Services proxy.
         */
        @JvmName("retrofitProperty") get() = getRetrofit()

    fun setRetrofit(observable: Observable<String>): Observable<String> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
