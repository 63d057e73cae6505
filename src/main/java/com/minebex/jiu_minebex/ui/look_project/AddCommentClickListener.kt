/*
 * Click handler that forwards every tap straight to addComment on the detail screen, ignoring
 * which view was clicked.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import kotlin.jvm.internal.Ref

internal class AddCommentClickListener(private val destail: NXLookProjectDestail,
                                       private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        destail.addComment()
    }
}
