/*
 * Handles taps on the pop icon by opening the drop-down menu, whose item clicks lead back through
 * this listener to its destail.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import com.minebex.jiu_minebex.utils.CommonUtil

class NXLookProjectDestailPopIconClickListener(
        val destail: NXLookProjectDestail,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonUtil.onClickPopIcon(v!!, destail, NXLookProjectDestailPopMenuItemClickListener(this))
    }
}
