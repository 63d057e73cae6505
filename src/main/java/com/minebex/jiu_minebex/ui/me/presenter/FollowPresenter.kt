/*
 * Requests follow data through FollowMode using just the base parameter map, showing loading
 * first; FollowMode returns the results through showFollow, which forwards them to the view.
 */
package com.minebex.jiu_minebex.ui.me.presenter

import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.bean.FollowBean
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.me.mode.FollowMode
import com.minebex.jiu_minebex.ui.me.view.FollowView

class FollowPresenter(private val view: FollowView) : MPresenter<FollowMode>(view) {
    override fun createModel(): FollowMode {
        return FollowMode(this)
    }

    fun selectUserFollow() {
        val baseMap = NetWorkUtils.baseMap
        showLoading()
        mode.selectUserFollow(baseMap)
    }

    fun showFollow(data: List<FollowBean>) {
        view.showFollow(data)
    }

}
