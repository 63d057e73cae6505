/*
 * Each constant describes one empty-state screen: the message to show, its drawable, and the label
 * of its action button, and three entries have an empty label. The properties are var, so changing
 * one alters it for every user of that constant.
 */
package com.minebex.jiu_minebex.status

import androidx.annotation.DrawableRes

import com.minebex.jiu_minebex.R

/*
* 空状态展示
*
* */
enum class NXStatus(
    var title: String,
    @DrawableRes
    var icon: Int, var textbtn: String) {
    Empty_Project("还没有发布项目，有想法就不要错过",R.mipmap.no_project,"去发布"),
    Send_Invitations("还没有发出邀约，有合适的伙伴就不要错过",R.mipmap.no_send_invitation,"去看看"),
    accepted_invitation("还没有收到邀约，快去谈一谈吧",R.mipmap.no_receive_invitation,"去看看"),
    Nobody_cares("还没有人关注您",R.mipmap.no_fans,""),
    NoFun("你还没有粉丝",R.mipmap.no_fan_group,""),
    Business_card("还没有收到名片，拓宽人脉有助于事业发展",R.mipmap.no_business_card_clip,"去寻找合伙人"),
    Unconcerned_projects("添加更多关注，发现更多精彩内容",R.mipmap.no_follow,"去添加关注"),
    My_comparison_project("还没有进行对比，对比后更加一目了然",R.mipmap.no_contrast,""),
    No_network("您的网络出现异常",R.mipmap.no_nek,"重新加载"),
}
