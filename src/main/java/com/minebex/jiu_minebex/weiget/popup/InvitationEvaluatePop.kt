/*
 * Bottom-anchored, full-width evaluation sheet offering three choices, each marked by swapping its
 * compound icon between normal and selected images. Every choice tap first runs resetView, which
 * restores all three normal icons and, on the first tap only, reveals the text input, the tag flow
 * and the divider and restyles the bottom button. The overridden showAtLocation pairs
 * SystemUtil.popIn with the popOut in the dismiss listener, so both ways of showing get it.
 */
package com.minebex.jiu_minebex.weiget.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.cyrerio.library.uitils.SystemUtil
import com.cyrerio.library.widget.FlowLayout
import com.minebex.jiu_minebex.R

class InvitationEvaluatePop(private val context: Context) : PopupWindow() {

    init {
        initView()
    }

    private fun initView() {

        val mInflater = LayoutInflater.from(context)
        val inflate: View = mInflater.inflate(R.layout.pop_invitation_evaluate, null)

        inflate.findViewById<AppCompatTextView>(R.id.intentionBtn) .setOnClickListener{
            // Resetting before marking keeps exactly one choice selected; for example, tapping
            // good then bad leaves only bad showing its selected icon.
            resetView()
            if (it is AppCompatTextView)
                SystemUtil.setCompoundDrawables( it, R.mipmap.intention_selected, 48)
        }

        inflate.findViewById<AppCompatTextView>(R.id.goodBtn) .setOnClickListener{
            resetView()
            if (it is AppCompatTextView)
                SystemUtil.setCompoundDrawables( it, R.mipmap.good_selected, 48)
        }

        inflate.findViewById<AppCompatTextView>(R.id.badBtn) .setOnClickListener{
            resetView()
            if (it is AppCompatTextView)
                SystemUtil.setCompoundDrawables( it, R.mipmap.bad_selected, 48)
        }

        // The listeners above find views through inflate, but resetView finds them through
        // contentView, which only works after this assignment.
        contentView = inflate
        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        //实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        //设置popupWindow焦点
        isFocusable = true
        //设置popupWindow外部可点击
        isOutsideTouchable = true
        animationStyle = R.style.pop_anim_style
        setOnDismissListener { SystemUtil.popOut() }
    }

    /**
     * 重置view
     */
    private fun resetView(){
        SystemUtil.setCompoundDrawables( contentView.findViewById<AppCompatTextView>(R.id.intentionBtn), R.mipmap.intention_normal, 48)
        SystemUtil.setCompoundDrawables( contentView.findViewById<AppCompatTextView>(R.id.goodBtn), R.mipmap.good_normal, 48)
        SystemUtil.setCompoundDrawables( contentView.findViewById<AppCompatTextView>(R.id.badBtn), R.mipmap.bad_normal, 48)

        // The divider's visibility doubles as a once-only flag: after the first reveal, later
        // calls stop here having changed only the icons.
        if (contentView.findViewById<View>(R.id.line).visibility==View.VISIBLE)
            return

        contentView.findViewById<View>(R.id.line).visibility=View.VISIBLE
        contentView.findViewById<TextInputLayout>(R.id.textLayout).visibility=View.VISIBLE
        contentView.findViewById<FlowLayout>(R.id.evaluateFlow).visibility=View.VISIBLE
        // Restyles the bottom button as the finishing action once the evaluation fields are shown.
        contentView.findViewById<AppCompatTextView>(R.id.BottomBtn).setText("完成评价")
        contentView.findViewById<AppCompatTextView>(R.id.BottomBtn).setTextColor(ContextCompat.getColor(context, R.color.white))
        contentView.findViewById<AppCompatTextView>(R.id.BottomBtn).setBackgroundResource(R.drawable.selector_theme_color_btn)
    }
    
    

    fun showPopup(mRoot: View) {
        //以某个控件的x和y的偏移量位置开始显示窗口
        showAtLocation(mRoot, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Calling popIn here rather than in showPopup means a direct showAtLocation call from outside
     * also gets it.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        SystemUtil.popIn()
    }
}
