/*
 * Shows the user's business card under a white header with dark title text, and fills three tag
 * flow layouts with three tags each. The send and modify buttons only show toast messages.
 */
package com.minebex.jiu_minebex.ui.me

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import kotlinx.android.synthetic.main.activity_me_business_card.*

/**
 * 我的名片
 */
class MeBusinessCardActivity : BaseActivity<PresenterBase>() {

    override fun getContentView() = R.layout.activity_me_business_card

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.me_business_card)
        // The status bar, header background, back icon and title color are all switched to suit a
        // white header. Setting the status bar color needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor= ContextCompat.getColor(context,R.color.white)
        }
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.drawable.gray_back)
        headTitle?.setTextColor(ContextCompat.getColor(context,R.color.text_password_black))
        initView()
    }

    override fun initListener() {
        sendBusinessCard.setOnClickListener {
            ToastUtil.showToast(context,"发送名片")
        }
        modifyBtn.setOnClickListener {
            ToastUtil.showToast(context,"修改名片")
        }
    }

    override fun createPresenter() = null

    private fun initView(){

        // Each pass adds one tag to each of meFlag, IndustryFlag and expectFlag, nine tags in
        // total.
        repeat(3){
            // Passing a root without attachToRoot attaches the tag to meFlag at once, so it keeps
            // the item layout's default styling.
            LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, meFlag)

            // These two are inflated unattached so they can be restyled before being added below.
            // A view that isn't an AppCompatTextView is added without restyling.
            val industryTag = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, IndustryFlag, false)
            val expectTag = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, expectFlag, false)
            if (industryTag is AppCompatTextView){
                with(industryTag){
                    setTextColor(ContextCompat.getColor(context,R.color.text_business_flow))
                    setBackgroundResource(R.drawable.shape_business_industry_flow)
                }
            }
            if (expectTag is AppCompatTextView){
                with(expectTag){
                    setTextColor(ContextCompat.getColor(context,R.color.text_business_flow))
                    setBackgroundResource(R.drawable.shape_business_industry_flow)
                }
            }
            expectFlag.addView(expectTag)
            IndustryFlag.addView(industryTag)
        }

    }
}
