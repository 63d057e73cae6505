/*
 * Bottom-anchored, full-width choice sheet with two option rows and a cancel row; picking an
 * option reports its index and label to an optional listener, then closes the sheet. Showing goes
 * through showPopup, which calls SystemUtil.popIn after the window appears, and closing by any
 * route runs SystemUtil.popOut from the dismiss listener.
 */
package com.minebex.jiu_minebex.weiget.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyrerio.library.uitils.SystemUtil
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R

class ChoicePop(private val context: Context) : PopupWindow() {

    init {
        initView()
    }

    private fun initView() {

        val mInflater = LayoutInflater.from(context)
        val inflate: View = mInflater.inflate(R.layout.choice_pop, null)

        inflate.findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener{
            dismiss()
        }

        // The second row reports index 1 and the first row index 0, each with its own label text;
        // with no listener set, a tap still dismisses the sheet.
        inflate.findViewById<AppCompatTextView>(R.id.second).setOnClickListener{
            if (it is AppCompatTextView)
                listener?.onItemClickPos( 1,it.text.toString())
            dismiss()
            // The context must be an Activity here, or this cast throws when an option is tapped.
            SystemUtil.popOut(context as Activity)
        }

        inflate.findViewById<AppCompatTextView>(R.id.first).setOnClickListener{
            if (it is AppCompatTextView)
                listener?.onItemClickPos( 0,it.text.toString())
            dismiss()
            SystemUtil.popOut(context as Activity)

        }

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
     * Read only at tap time, so it can be assigned after construction or even while the sheet is
     * showing.
     */
    internal var listener: Views.onChoicePopWindowListener? = null

    fun showPopup(mRoot: View) {
        //以某个控件的x和y的偏移量位置开始显示窗口
        showAtLocation(mRoot, Gravity.BOTTOM, 0, 0)
        SystemUtil.popIn()
    }
}
