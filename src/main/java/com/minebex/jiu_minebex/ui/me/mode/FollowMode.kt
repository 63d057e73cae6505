/*
 * Requests the user's follow list for the given query map and passes the `dates` field of the
 * reply, parsed by Gson into a `FollowBean`, to the presenter.
 */
package com.minebex.jiu_minebex.ui.me.mode

import com.google.gson.Gson
import com.cyrerio.library.network.Subscribe
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.bean.FollowBean
import com.minebex.jiu_minebex.ui.me.presenter.FollowPresenter

class FollowMode(private val presenter: FollowPresenter?) : BaseModel(presenter){

    fun selectUserFollow(map: HashMap<String, Any>) {
        setRetrofit(retrofit.selectUserFollow(map))
            .subscribe(newObserver(object : Subscribe(){
                override fun onReceive(data: String, gson: Gson) {
                    val followBean = gson.fromJson(data, FollowBean::class.java)
                    // `presenter` is nullable, so the parsed list is dropped when no presenter was
                    // given.
                    presenter?.showFollow(followBean.dates)
                }
            }))
    }
}
