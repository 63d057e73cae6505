/*
 * Toggles playback for a signed-in user. The play button's selected state serves as the record of
 * whether audio is playing. A signed-out user gets the login popup instead, and after login its
 * callback refetches data with getData(false).
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu

internal class PlayPauseClickListener(private val handler: GetDataResponseHandler) : View.OnClickListener {

	override fun onClick(view: View?) {
		if (NXSharedPreferencesUntilTools.isLogin()) {
			if (handler.activity.findViewById<ImageButton>(R.id.player_btn).isSelected) {
				handler.activity.findViewById<ImageButton>(R.id.player_btn).isSelected = false
				handler.activity.myBinder!!.pause()
			} else {
				handler.activity.findViewById<ImageButton>(R.id.player_btn).isSelected = true
				handler.activity.myBinder!!.play()
				// Only starting playback calls Audition(1) and resets the activity's status to 0;
				// pausing does neither.
				handler.activity.Audition(1)
				handler.activity.status = 0
			}
		} else {
			val mLoginPopu = NXLoginPopu(handler.activity) { handler.activity.getData(false) }
			val parent = handler.activity.findViewById<RelativeLayout>(R.id.root)
			mLoginPopu.showLoginPop(handler.activity, parent)
		}
	}
}
