/*
 * Click handler that opens the partner detail screen for the uid held in the shared holder, with
 * isResult false. The uid is read at tap time, so a value stored after attaching the listener is
 * used.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.view.View
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import kotlin.jvm.internal.Ref

internal class PartnerClickListener(private val uid: Ref.ObjectRef<String>,
                                    private val destail: NXLookProjectDestail,
                                    private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        destail.startActivity(Intent(destail, NXPartnerDestailActivitys::class.java)
                .putExtra("isResult", false)
                .putExtra("ids", uid.element))
    }
}
