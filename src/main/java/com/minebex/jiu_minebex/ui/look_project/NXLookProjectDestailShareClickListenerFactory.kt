/*
 * Builds a share-dialog click listener whose link is the fixed web project prefix plus destail.ids
 * and ".html", held in a fresh shared cell on each call.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import kotlin.jvm.internal.Ref

class NXLookProjectDestailShareClickListenerFactory(
        val destail: NXLookProjectDestail,
) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        val url = Ref.ObjectRef<String>()
        url.element = "http://api.projects.example/web/project/" + destail.ids + ".html"
        return NXLookProjectDestailShareClickListener(this, url)
    }
}
