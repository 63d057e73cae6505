/*
 * Reacts to drop-down menu choices by building the share or report dialog on the owner's destail
 * and storing it there.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import android.widget.AdapterView
import com.minebex.jiu_minebex.weiget.popmenu.DropPopMenu
import com.minebex.jiu_minebex.weiget.popmenu.MenuItem

class NXLookProjectDestailPopMenuItemClickListener(
        private val owner: NXLookProjectDestailPopIconClickListener,
) : DropPopMenu.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long, item: MenuItem?) {
        if (position == 0) {
            // The dialog is stored on destail so the share listener's close button can dismiss it
            // later; positions other than 0 and 1 do nothing.
            owner.destail.shareDialog = owner.destail.setShareDialog()
        } else if (position == 1) {
            owner.destail.reportDialog = owner.destail.reportDialog()
        }
    }
}
