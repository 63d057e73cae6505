/*
 * Dismisses the bottom sheet dialog it was built with whenever the bound view is clicked.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class NXLookProjectDestailReportDialogDismissListener(
        private val shareDialog: BottomSheetDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        shareDialog.dismiss()
    }
}
