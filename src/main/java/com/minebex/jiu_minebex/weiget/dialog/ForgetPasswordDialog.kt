/*
 * Shows a cancelable dialog with a title and two text buttons, whose actions the caller supplies
 * through phoneLogin and retrievePassword. The constructor sets the layout and wires both buttons.
 * Each button closes the dialog first, then calls its listener if one is set. setMyTitle,
 * setTopBtn and setBottomBtn change the labels afterwards.
 */
package com.minebex.jiu_minebex.weiget.dialog

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView

import com.minebex.jiu_minebex.R

class ForgetPasswordDialog(context: Activity) : AppCompatDialog(context, R.style.custom_dialog2) {

    /**
     * Read only at click time, so it may be assigned after construction; while it is null, a click
     * just dismisses the dialog.
     */
    var phoneLogin: View.OnClickListener? = null
    var retrievePassword: View.OnClickListener? = null

    init {
        // The layout must be set before the findViewById calls below, and the !! makes
        // construction throw if an id is absent from it.
        setContentView(R.layout.forget_password_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<AppCompatTextView>(R.id.tvForgetPassword)!!.apply {
            this.setOnClickListener {
                dismiss()
                phoneLogin?.onClick(it)
            }
        }
        findViewById<AppCompatTextView>(R.id.tvRetrievePassword)!!.apply {
            this.setOnClickListener {
                dismiss()
                retrievePassword?.onClick(it)
            }
        }
    }

    fun setMyTitle(title: String) {
        // Works any time after construction, because init has already set the layout.
        findViewById<AppCompatTextView>(R.id.tvTitle)!!.apply {
            text = title
        }
    }

    fun setTopBtn(text: String) {
        findViewById<AppCompatTextView>(R.id.tvForgetPassword)!!.apply {
            this.text = text
        }
    }

    fun setBottomBtn(text: String) {
        findViewById<AppCompatTextView>(R.id.tvRetrievePassword)!!.apply {
            this.text = text
        }
    }
}
