/*
 * Handles the lecture-detail answer and wires the player screen to it. onSuccess reads the status,
 * and on success show() stores the parsed bean on the activity, starts the track either through
 * the service's bind intent or through the existing binder, fills the texts, images, counts and
 * like state, and sets each control's listener with this handler. The next and previous buttons
 * appear only when the answer holds those ids. onFinish closes the progress dialog after success
 * and failure alike.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianPlayerBean
import com.minebex.jiu_minebex.ui.service.NXMusicService
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.CourseNotification

import org.apache.http.Header
import org.json.JSONObject

/**
 * The player's answer to project/queryJccThinktankAudioDetail (NXLecturePlayActivity.getData). Status "1001" shows
 * the lecture, binds NXMusicService on the first load (isRefresh) or hands the service the new track on later
 * loads, and attaches the handlers of the player's controls, which reach the screen through [activity]; "1002"
 * asks for login; any other status shows the server's message.
 */
class GetDataResponseHandler(val activity: NXLecturePlayActivity, private val isRefresh: Boolean) : TextHttpResponseHandler() {

    /**
     * Any exception, from parsing or from show(), is caught and only logged, so a bad answer
     * leaves the screen partly or not at all updated, with no message to the user.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        try {
            NXLog.info(responseString)
            val obj = JSONObject(responseString)
            when (obj.getString("status")) {
                "1001" -> show(GsonUtil.jsonToBean(responseString, LianPlayerBean::class.java))
                "1002" -> activity.update()
                else -> ToastUtil.showToast(activity, obj.getString("message"))
            }
        } catch (e: Exception) {
            NXLog.info("异常" + e.message)
        }
    }

    private fun show(bean: LianPlayerBean) {
        // The activity keeps this bean, replacing the one from any earlier load.
        activity.bean = bean
        val dates = bean.dates
        activity.checkIsCollection()

        // Null or blank ids count as absent: a nextId of " " gives hasNext false, so the next
        // button is hidden and the auto flags are cleared below.
        val hasNext = !dates.nextId.isNullOrBlank()
        val hasPre = !dates.preId.isNullOrBlank()
        // The new track is loaded but not started: the button shows "play" until the service reports the track
        // ready, when an automatic load (isAuto / isNextAuto) presses it.
        val playerBtn = activity.findViewById<ImageButton>(R.id.player_btn)
        playerBtn.isSelected = false
        // On the first load the track goes in the bind intent's extras; pre and next are sent as
        // empty strings when absent, never as null.
        if (isRefresh) {
            val intent = Intent(activity, NXMusicService::class.java)
                    .putExtra("ids", activity.ids)
                    .putExtra("url", dates.afAudio)
                    .putExtra("img", dates.afImg)
                    .putExtra("name", dates.courseName)
                    .putExtra("desp", dates.afTitle)
                    .putExtra("pre", if (hasPre) dates.preId else "")
                    .putExtra("next", if (hasNext) dates.nextId else "")
            // myConn must be set before the first load and myBinder before any later one, or the
            // !! throws and the exception is only logged in onSuccess.
            activity.bindService(intent, activity.myConn!!, Context.BIND_AUTO_CREATE)
        } else {
            // The existing binding is reused and only the track changes; the Song carries booleans
            // for pre and next instead of their ids.
            activity.myBinder!!.next(CourseNotification.Song().apply {
                id = activity.ids
                imgUrl = dates.afImg
                song = dates.courseName
                singer = dates.afTitle
                urlMP3 = dates.afAudio
                isPre = hasPre
                isNext = hasNext
            })
            // the transcript tab shows the new lecture's text
            activity.wengaoFrag?.updateContent(dates.afContent)
        }

        activity.findViewById<TextView>(R.id.stitle).text = dates.afTitle
        activity.findViewById<TextView>(R.id.titile).text = dates.afTitle
        activity.findViewById<TextView>(R.id.playerIndexFragTx).text = dates.courseName
        activity.findViewById<TextView>(R.id.rename).text = dates.courseName
        // Only error images are set: the cover falls back to the general error icon and the
        // author's head to the portrait icon.
        Glide.with(activity).load(dates.afImg).error(R.mipmap.error_icon).into(activity.findViewById<ImageView>(R.id.playerimg))
        Glide.with(activity).load(dates.fileImg).error(R.mipmap.icon_portrait).into(activity.findViewById<ImageView>(R.id.rehead))
        activity.findViewById<TextView>(R.id.rescontent).text = dates.afTitle
        activity.findViewById<TextView>(R.id.rezahun).text = dates.viewNum.toString()

        val rblike = activity.findViewById<TextView>(R.id.rblike)
        rblike.text = "赞 " + dates.likesNum
        // Any nonzero statueLikes counts as liked, for the text and the icon alike; 1 or 2 both
        // select them.
        rblike.isSelected = dates.statueLikes != 0
        activity.findViewById<ImageView>(R.id.headr_im).isSelected = dates.statueLikes != 0
        // Set again on each load, replacing the previous listener, so a click acts on the lecture
        // shown last.
        activity.findViewById<LinearLayout>(R.id.liena_zan).setOnClickListener {
            // Liking needs a login; the state on screen decides like (1) or unlike (0).
            if (NXSharedPreferencesUntilTools.isLogin()) activity.addDelLikes(if (rblike.isSelected) 0 else 1) else activity.update()
        }

        val next = activity.findViewById<ImageButton>(R.id.nextId)
        if (hasNext) {
            next.visibility = View.VISIBLE
            // A selected next button marks a load started with isNextAuto.
            if (activity.isNextAuto) next.isSelected = true
            // Listeners are built fresh on each load and hold this handler, through which they
            // reach the activity.
            next.setOnClickListener(NextClickListener(this))
        } else {
            // Without a next lecture nothing starts by itself after this one.
            activity.isAuto = false
            activity.isNextAuto = false
            next.visibility = View.GONE
            // The hidden button still gets a listener, so any click on it reaches
            // NoNextClickListener rather than a NextClickListener from an earlier load.
            next.setOnClickListener(NoNextClickListener(this))
        }
        val pre = activity.findViewById<ImageButton>(R.id.pre)
        pre.visibility = if (hasPre) View.VISIBLE else View.GONE
        // As with next, each load replaces the listener, so a previous button from an earlier load
        // never keeps its old handler.
        pre.setOnClickListener(if (hasPre) PreviousClickListener(this) else NoPreviousClickListener(this))

        playerBtn.setOnClickListener(PlayPauseClickListener(this))
        activity.findViewById<TextView>(R.id.lijidingyue).setOnClickListener(SubscribeClickListener(this))
        activity.findViewById<TextView>(R.id.rbkecheng).setOnClickListener(CatalogClickListener(this))
        activity.findViewById<SeekBar>(R.id.music_seekbar).setOnSeekBarChangeListener(SeekBarProgressListener(this))
        val tabs = activity.findViewById<RadioGroup>(R.id.radioGroup)
        tabs.setOnCheckedChangeListener(TabCheckedListener(this))
        // check() calls the listener only when another tab was checked before; setSelected(0) runs
        // either way.
        tabs.check(R.id.rbwengao)
        activity.setSelected(0)
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        // Network failures go to the shared error handler; the dialog is still closed in onFinish.
        HttpStatus.errorHttp(activity)
    }

    override fun onFinish() {
        super.onFinish()
        activity.dissProgressDialog()
    }
}
