/*
 * Moves to the next lecture. It shows the play button as paused and pauses the player binder. It
 * then sets the activity's ids to nextId from the loaded bean and refetches with getData(false),
 * with isNextAuto set.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import android.widget.ImageButton
import com.minebex.jiu_minebex.R

internal class NextClickListener(private val handler: GetDataResponseHandler) : View.OnClickListener {

	override fun onClick(view: View?) {
		val playPauseBtn = handler.activity.findViewById<ImageButton>(R.id.player_btn)
		playPauseBtn.isSelected = false
		handler.activity.myBinder!!.pause()
		handler.activity.ids = handler.activity.bean!!.dates.nextId
		handler.activity.isNextAuto = true
		handler.activity.getData(false)
	}
}
