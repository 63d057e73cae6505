/*
 * Drives the music seek bar, whose progress is counted in seconds. While the user drags, the thumb
 * is redrawn as a bitmap of a "position/length" label. The activity's isTracking is true from
 * touch start until release, and on release the player binder seeks to the chosen point.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ChenJingET
import com.minebex.jiu_minebex.utils.DateUtil

internal class SeekBarProgressListener(private val handler: GetDataResponseHandler) : SeekBar.OnSeekBarChangeListener {

	override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
		if (fromUser) {
			// Render the "position/length" label into a bitmap used as the seek bar thumb
			handler.activity.view = LayoutInflater.from(handler.activity).inflate(R.layout.seek_thumb, null)
			val tv = handler.activity.view!!.findViewById<TextView>(R.id.progress_text)
			// Progress is turned into milliseconds before formatting, so progress 75 is formatted
			// from 75000, while mpsLength is formatted unchanged.
			tv.text = DateUtil.getCurrentTime(seekBar!!.progress.toLong() * 1000) + "/" + DateUtil.getCurrentTime(handler.activity.mpsLength)
			var seekbar = handler.activity.findViewById<SeekBar>(R.id.music_seekbar)
			seekbar.thumb = BitmapDrawable(handler.activity.getResources(), ChenJingET.getViewBitmap(handler.activity.view))
		}
	}

	override fun onStartTrackingTouch(seekBar: SeekBar?) {
		handler.activity.isTracking = true
	}

	override fun onStopTrackingTouch(seekBar: SeekBar?) {
		// Same seconds-to-milliseconds step as the label, so a release at 75 seeks to 75000.
		handler.activity.myBinder!!.seekToPosition(seekBar!!.progress * 1000)
		handler.activity.isTracking = false
	}
}
