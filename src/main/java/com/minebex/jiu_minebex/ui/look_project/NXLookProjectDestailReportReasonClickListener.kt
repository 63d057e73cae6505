/*
 * Makes the report dialog's three reason radio buttons act as a single choice and records the
 * chosen reason text in a shared cell.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import android.widget.RadioButton
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.NXLog
import kotlin.jvm.internal.Ref

/**
 * Both refs are shared cells, so any code holding the same reason ref sees the value this listener
 * writes.
 */
class NXLookProjectDestailReportReasonClickListener(
        private val contentView: Ref.ObjectRef<View>,
        private val reason: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        NXLog.info("举报执行")
        // All three buttons are cleared first, so only the button for the tapped row stays
        // checked; a click from any other id leaves all three unchecked and reason unchanged.
        contentView.element.findViewById<RadioButton>(R.id.rb_advertising_spam).isChecked = false
        contentView.element.findViewById<RadioButton>(R.id.rb_plagiarism).isChecked = false
        contentView.element.findViewById<RadioButton>(R.id.rb_other).isChecked = false
        when (v!!.id) {
            R.id.ll_plagiarism -> {
                reason.element = "抄袭"
                contentView.element.findViewById<RadioButton>(R.id.rb_plagiarism).isChecked = true
            }
            R.id.ll_other -> {
                reason.element = "其他"
                contentView.element.findViewById<RadioButton>(R.id.rb_other).isChecked = true
            }
            R.id.ll_advertising_spam -> {
                reason.element = "广告或垃圾信息"
                contentView.element.findViewById<RadioButton>(R.id.rb_advertising_spam).isChecked = true
            }
        }
    }
}
