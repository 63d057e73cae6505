/*
 * View contract that receives a list of FollowBean items to show.
 */
package com.minebex.jiu_minebex.ui.me.view

import com.cyrerio.library.base.BaseView
import com.minebex.jiu_minebex.bean.FollowBean

interface FollowView : BaseView {

    fun showFollow(data: List<FollowBean>)

}
