/*
 * Click handler that shows a dialog urging the user to complete their personal profile, offering
 * one button that goes to the profile editor and one that stays.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import kotlin.jvm.internal.Ref

internal class PerfectProfileClickListener(
        private val destail: NXLookProjectDestail,
        private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        val builder =  AlertDialog.Builder(destail)
        builder.setMessage("据统计，90%完善个人资料的人在一天之内就收获至少5次链接，快去完善您的个人资料让更多人了解您吧！")
        builder.setPositiveButton("去完善") {
            dialog,
            which ->
            dialog.dismiss()
            // Finishing the detail screen after starting the profile editor means Back will not
            // return here; the other button only closes the dialog.
            destail.startActivity(Intent(destail, NXPerfectingPersonalActivity::class.java))
            destail.finish()
        }

        builder.setNegativeButton("先看看") {
            dialog, which ->
            dialog.dismiss()
        }
        builder.create().show()
    }
}
