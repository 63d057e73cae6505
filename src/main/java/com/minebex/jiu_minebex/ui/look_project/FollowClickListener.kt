/*
 * Click handler that calls follow with the screen's own current followStatus, so the detail screen
 * decides what each tap switches.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import kotlin.jvm.internal.Ref

internal class FollowClickListener(private val destail: NXLookProjectDestail,
                                   private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        destail.follow(destail.followStatus)
    }
}
