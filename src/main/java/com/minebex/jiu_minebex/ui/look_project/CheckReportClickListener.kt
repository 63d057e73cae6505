/*
 * Click handler that dismisses whatever dialog the shared holder contains; the holder must be
 * filled before any tap, or the assertion throws.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

internal class CheckReportClickListener(private val dialog: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.element!!.dismiss()
    }
}
