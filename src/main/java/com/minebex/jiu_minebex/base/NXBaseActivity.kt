/*
 * Base activity that registers itself with AppManager when created, removes itself when finishing,
 * and applies a full-screen status bar. It keeps at most one progress dialog in nxZProgressDialog.
 * It also reads the status bar height, launches activities for a result with a scale-up animation,
 * and sets the pull-to-refresh labels.
 */
package com.minebex.jiu_minebex.base

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.handmark.pulltorefresh.library.ILoadingLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.cyrerio.library.AppManager
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.utils.NXStatusBar

public open class NXBaseActivity : AppCompatActivity() {
    protected var nxZProgressDialog: AlertDialog? = null

    //状态栏高度，取不到时返回 -1
    fun getStatusBarHeight():Int{
        var result = -1
        // This looks up the platform status_bar_height dimension by name. getIdentifier returns 0
        // when the name is missing, which leaves the result at -1.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    val statusBarHeight: Int
        /**
         * The value is recomputed on every read. The JvmName stops this getter from clashing with
         * the explicit getStatusBarHeight method on the JVM.
         */
        @JvmName("statusBarHeightProperty") get() = getStatusBarHeight()
    override fun finish() {
        super.finish()
        AppManager.removeActivity(this@NXBaseActivity)
    }

    fun NXStartActivity(intent: Intent, v: View) {
        startActivity(intent)
    }

    fun NXStartActivityResult(intent: Intent, v: View, requestCode: Int) {
        // The animation grows from a zero-size rectangle at the centre of v. For example, a 200x80
        // view starts the scale-up at offset (100, 40).
        val options = ActivityOptionsCompat.makeScaleUpAnimation(v, v.width / 2, v.height / 2, 0, 0)
        ActivityCompat.startActivityForResult(this@NXBaseActivity, intent, requestCode, options.toBundle())
    }

    fun progressDialog(): AlertDialog {
        return NXDialogUtil.progressDialog(this@NXBaseActivity)
    }

    fun showProgressDialog() {
        // Any existing dialog is dismissed first, so replacing the reference does not leave an
        // earlier dialog on screen.
        dissProgressDialog()
        nxZProgressDialog = NXDialogUtil.progressDialog(this@NXBaseActivity)
    }

    fun dissProgressDialog() {
        if (null != nxZProgressDialog) {
            if (nxZProgressDialog!!.isShowing()) {
                nxZProgressDialog!!.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.addActivity(this@NXBaseActivity)
        //沉浸式状态栏
        NXStatusBar.setStatusBarFull(this@NXBaseActivity)
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        dissProgressDialog()
        super.onDestroy()
    }

    /**
     * Because super is not called, the view hierarchy and fragment state are not written to
     * outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //不保存页面状态
    }

    fun setPulltoRefeshText(ptLvContent: PullToRefreshBase<ListView>) {
        (ptLvContent.getRefreshableView() as ListView).setOverScrollMode(ListView.OVER_SCROLL_NEVER)
        // The arguments true and false select the header (pull-down) labels. Below, false and true
        // select the footer (load-more) labels.
        var label: ILoadingLayout = ptLvContent.getLoadingLayoutProxy(true, false)
        label.setPullLabel(getResources().getString(R.string.pull_to_refresh))
        label.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing))
        label.setReleaseLabel(getResources().getString(R.string.pull_to_refresh_release))
        label = ptLvContent.getLoadingLayoutProxy(false, true)
        label.setPullLabel(getResources().getString(R.string.pull_to_loadmore))
        label.setLastUpdatedLabel(getResources().getString(R.string.pull_to_refresh_loadmore))
        label.setReleaseLabel(getResources().getString(R.string.pull_to_loadmore_release))
        // Both the header and the footer get this same abbreviated date-and-time string, taken
        // when this method runs.
        val time = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_ALL)
        ptLvContent.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(time)
        ptLvContent.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(time)
    }
}
