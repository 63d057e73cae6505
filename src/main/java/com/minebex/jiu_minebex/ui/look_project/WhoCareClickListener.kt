/*
 * Click handler that opens NXWhoCarActivity for the current project, passing the detail screen's
 * ids with type 0, the same pair the comment screen receives.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.view.View
import com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity
import kotlin.jvm.internal.Ref

internal class WhoCareClickListener(private val destail: NXLookProjectDestail,
                                    private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        destail.startActivity(Intent(destail, NXWhoCarActivity::class.java)
                .putExtra("ids", destail.ids)
                .putExtra("type", 0))
    }
}
