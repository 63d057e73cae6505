/*
 * Opens the course catalog screen for a signed-in user, or calls the activity's update when nobody
 * is signed in.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.content.Intent
import android.view.View
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

internal class CatalogClickListener(private val handler: GetDataResponseHandler) : View.OnClickListener {

	override fun onClick(view: View?) {
		if (NXSharedPreferencesUntilTools.isLogin()) {
			// The loaded bean must be present, since bean!! throws when it is null; its ttid is
			// passed as "ids", and the result returns under the activity's Code constant.
			handler.activity.startActivityForResult(Intent(handler.activity, NXCourseCatalogActivity::class.java).putExtra("result", true).putExtra("ids", handler.activity.bean!!.dates.ttid), NXLecturePlayActivity.Companion.Code)
		} else {
			handler.activity.update()
		}
	}
}
