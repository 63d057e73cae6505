/*
 * Tapping only shows the fixed toast "已经没了"; no playback state or ids change.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import com.hyphenate.easeui.utils.ToastUtil

internal class NoNextClickListener(private val handler: GetDataResponseHandler) : View.OnClickListener {
	override fun onClick(view: View?) {
		ToastUtil.showToast(handler.activity, "已经没了")
	}
}
