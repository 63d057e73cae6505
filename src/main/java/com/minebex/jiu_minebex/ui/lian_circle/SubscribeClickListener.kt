/*
 * Subscribes a signed-in user to the course through the activity's lijidingyue(1). A signed-out
 * user gets the login popup over the root layout instead, and after login its callback refetches
 * the page data with getData(false).
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.View
import android.widget.RelativeLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu

internal class SubscribeClickListener(private val handler: GetDataResponseHandler) : View.OnClickListener {

	override fun onClick(view: View?) {
		if (NXSharedPreferencesUntilTools.isLogin()) {
			handler.activity.lijidingyue(1)
		} else {
			val mLoginPopu = NXLoginPopu(handler.activity) { handler.activity.getData(false) }
			val parent = handler.activity.findViewById<RelativeLayout>(R.id.root)
			mLoginPopu.showLoginPop(handler.activity, parent)
		}
	}
}
