/*
 * Switches the play screen's tab section when a radio button is checked, passing index 0, 2 or 3
 * to the activity's setSelected. Only the rbmsg tab shows the send_pinglun input bar; the other
 * two hide it. Any other checked id changes nothing.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.minebex.jiu_minebex.R

internal class TabCheckedListener(private val handler: GetDataResponseHandler) : RadioGroup.OnCheckedChangeListener {

	override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
		when (checkedId) {
			R.id.rbwengao -> {
				handler.activity.findViewById<LinearLayout>(R.id.send_pinglun).visibility = View.GONE
				handler.activity.setSelected(0)
			}
			R.id.rbmsg -> {
				handler.activity.setSelected(2)
				handler.activity.findViewById<LinearLayout>(R.id.send_pinglun).visibility = View.VISIBLE
			}
			R.id.rbshare -> {
				handler.activity.setSelected(3)
				handler.activity.findViewById<LinearLayout>(R.id.send_pinglun).visibility = View.GONE
			}
		}
	}
}
