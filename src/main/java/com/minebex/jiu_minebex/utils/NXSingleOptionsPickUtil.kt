/*
 * A stateless singleton with three independent UI helpers. The first is a one-column wheel picker
 * that reports the chosen index and string through NXSingleOptionListener. The other two are
 * warning dialogs that differ only in the layout they inflate. Their close icon is the only way
 * out, and it also finishes the host activity.
 */
package com.minebex.jiu_minebex.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.minebex.jiu_minebex.R

object NXSingleOptionsPickUtil{


    /**
     * Receives the row index the user confirmed and the string at that index in the list given to
     * showSingleOption.
     */
    interface NXSingleOptionListener {
        fun singleOptionListener(postion: Int, option: String)
    }


    //显示无返回功能选项
    fun showSingleOption(title: String = "",context: Context, nxSingleOptionListener: NXSingleOptionListener, data: List<String>, seletedIndex: Int) {
        // Only the first-column index is used, because a single list is set and option2/options3
        // are ignored. For example, with data ["A","B","C"] and the second row confirmed, the call
        // is singleOptionListener(1, "B"). seletedIndex must be a valid index into data, since it
        // sets the row highlighted on opening. Tapping outside does not dismiss the picker.
        val view: OptionsPickerView<String> = OptionsPickerBuilder(context, OnOptionsSelectListener { position, option2, options3, v ->
            nxSingleOptionListener.singleOptionListener(position, data[position])
        }).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.DKGRAY).setContentTextSize(20).setTitleText(title).setSelectOptions(seletedIndex).setOutSideCancelable(false).build()
        // The rows are supplied after build(), and this must happen before show() so the wheel has
        // content.
        view.setPicker(data)
        view.show()
    }

    /**
     * 温馨提示
     */
    fun dialogWarnningSubmit(activity: Activity): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.custom_dialog2)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_warinning, null)
        // Blocking both the back key and outside touches leaves the close icon as the only way to
        // dismiss the dialog.
        builder.setCancelable(false)
        builder.setView(view)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // The inflated layout must contain an ImageView with id colose. Otherwise findViewById
        // yields null and the non-null assignment throws.
        val colose: ImageView = view.findViewById<ImageView>(R.id.colose)
        colose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog is dismissed before finish() so it is not left attached to a
                // finishing activity.
                dialog.dismiss()
                activity.finish()
            }
        })
        dialog.show()
        return dialog
    }


    /**
     * 温馨提示
     */
    fun dialogWarnningSubmit2(activity: Activity): AlertDialog {
        // Built the same way as dialogWarnningSubmit, except that it uses the
        // dialog_submit_warinning2 layout.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.custom_dialog2)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_warinning2, null)
        builder.setCancelable(false)
        builder.setView(view)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        val colose: ImageView = view.findViewById<ImageView>(R.id.colose)
        colose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                activity.finish()
            }
        })
        dialog.show()
        return dialog
    }

}
