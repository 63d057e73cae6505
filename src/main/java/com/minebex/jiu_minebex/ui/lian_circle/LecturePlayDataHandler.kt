/*
 * Parses a lecture-detail HTTP response into a LianPlayerBean and stores it on
 * NXLecturePlayActivity. Only when the status is "1001" does it start or switch playback and fill
 * the player screen from the bean's dates fields. With autoPlay set, it binds NXMusicService
 * through the activity's myConn and passes the track as intent extras. Otherwise it hands a
 * CourseNotification.Song to the activity's existing myBinder, so that path depends on an earlier
 * bind. It then wires the activity's listeners to views and sets the subscribe, like, navigation,
 * title and image state.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianPlayerBean
import com.minebex.jiu_minebex.ui.service.NXMusicService
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.CourseNotification
import com.minebex.jiu_minebex.weiget.MarqueeTextView
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import org.apache.http.Header

/**
 * autoPlay picks between binding the service for the first time and reusing a binder that is
 * already connected.
 */
class LecturePlayDataHandler(private val activity: NXLecturePlayActivity, private val autoPlay: Boolean) : TextHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        NXLog.info(responseString)
        // The bean is stored on the activity before any view is touched, so the listeners wired
        // below read this same response.
        activity.bean = GsonUtil.jsonToBean(responseString, LianPlayerBean::class.java)

        // If jsonToBean yields null, the non-null assertion throws here, before any UI update.
        activity.bean!!.apply {
            // For any other status the screen is left unchanged, but activity.bean has still been
            // replaced by the new response.
            if (status == "1001") {

                activity.findViewById<SeekBar>(R.id.music_seekbar).setOnSeekBarChangeListener(activity.seekListener)

                if (autoPlay) {
                    // BIND_AUTO_CREATE creates the service if it is not running; the extras carry
                    // the track URL, image, name, neighbouring ids and title.
                    activity.bindService(Intent(activity, NXMusicService::class.java)
                            .putExtra("ids", activity.ids)
                            .putExtra("url", dates.afUrl)
                            .putExtra("img", dates.afImg)
                            .putExtra("name", dates.courseName)
                            .putExtra("pre", dates.previousId)
                            .putExtra("next", dates.nextId)
                            .putExtra("desp", dates.afTitle), activity.myConn, Context.BIND_AUTO_CREATE)
                } else {
                    // The Song carries the same data as the bind path's extras; isPre and isNext
                    // are true only when the id has non-whitespace text, so " " gives false.
                    var song = CourseNotification.Song().apply {
                        this.id = activity.ids
                        imgUrl = dates.afImg
                        this.song = dates.courseName
                        singer = dates.afTitle
                        urlMP3 = dates.afUrl
                        isPre = dates.previousId.trim().isNotEmpty()
                        isNext = dates.nextId.trim().isNotEmpty()
                    }

                    // This throws if myBinder was never set, so a load without autoPlay must come
                    // after a load that bound the service.
                    activity.myBinder!!.next(song)

                    // The text-content fragment is updated only on this path, and the update is
                    // skipped when wengaoFrag is null.
                    activity.wengaoFrag?.updateContent(dates.afContent)
                }

                activity.findViewById<TextView>(R.id.author_name).text = dates.lecturer + "：" + dates.courseName
                activity.findViewById<TextView>(R.id.author_time).text = "最新更新：" + dates.updateTimeVO

                // Only isSubscribe 0 attaches subscribeListener; the subscribed branch does not
                // clear a listener left by an earlier response.
                if (dates.isSubscribe == 0) {
                    activity.findViewById<TextView>(R.id.lijidingyue).text = "立即订阅"
                    activity.findViewById<TextView>(R.id.lijidingyue).setTextColor(Color.parseColor("#FF46AAFF"))
                    activity.findViewById<TextView>(R.id.lijidingyue).setBackgroundResource(R.drawable.nx_blue_border)
                    activity.findViewById<TextView>(R.id.lijidingyue).setOnClickListener(activity.subscribeListener)
                } else {
                    activity.findViewById<TextView>(R.id.lijidingyue).text = "订阅成功"
                    activity.findViewById<TextView>(R.id.lijidingyue).setTextColor(Color.parseColor("#FFCCCCCC"))
                    activity.findViewById<TextView>(R.id.lijidingyue).setBackgroundResource(R.drawable.nx_light_shape)
                }

                // An empty previousId marks the button selected and routes clicks to
                // noPreListener; both branches keep the button visible.
                if (dates.previousId.trim().isEmpty()) {
                    activity.findViewById<ImageButton>(R.id.pre).isSelected = true
                    activity.findViewById<ImageButton>(R.id.pre).visibility = View.VISIBLE
                    activity.findViewById<ImageButton>(R.id.pre).setOnClickListener(activity.noPreListener)
                } else {
                    activity.findViewById<ImageButton>(R.id.pre).visibility = View.VISIBLE
                    activity.findViewById<ImageButton>(R.id.pre).isSelected = false
                    activity.findViewById<ImageButton>(R.id.pre).setOnClickListener(activity.preListener)
                }

                // Mirrors the previous-button logic for nextId, with noNextListener and
                // nextListener.
                if (dates.nextId.trim().isEmpty()) {
                    activity.findViewById<ImageButton>(R.id.nextId).isSelected = true
                    activity.findViewById<ImageButton>(R.id.nextId).visibility = View.VISIBLE
                    activity.findViewById<ImageButton>(R.id.nextId).setOnClickListener(activity.noNextListener)
                } else {
                    activity.findViewById<ImageButton>(R.id.nextId).visibility = View.VISIBLE
                    activity.findViewById<ImageButton>(R.id.nextId).isSelected = false
                    activity.findViewById<ImageButton>(R.id.nextId).setOnClickListener(activity.nextListener)
                }

                activity.findViewById<ImageButton>(R.id.player_btn).setOnClickListener(activity.playerListener)

                activity.findViewById<MarqueeTextView>(R.id.titile).text = dates.courseName
                activity.findViewById<MarqueeTextView>(R.id.stitle).text = dates.courseName

                // Shows the lesson position, e.g. afNum 3 and courseNumber 12 give "3/12".
                activity.findViewById<TextView>(R.id.rbkecheng).text = "${dates.afNum}/${dates.courseNumber}"
                activity.findViewById<TextView>(R.id.rbkecheng).setOnClickListener(activity.courseListener)

                activity.findViewById<MarqueeTextView>(R.id.subming).text = dates.afTitle

                //采用默认占位图
                var options = RequestOptions()
                options.placeholder(R.mipmap.icon_logo)
                options.error(R.mipmap.icon_logo)
                // The same logo is shown while the image loads and if loading fails.
                Glide.with(activity).load(dates.afImg).apply(options).into(activity.findViewById<ImageView>(R.id.courseImg))

                // 是否点赞
                activity.findViewById<TextView>(R.id.rblike).text = "赞${dates.likeNumber}"
                NXLog.info("转台${dates.statueLikes}")
                // statueLikes 0 clears the selected state on both the like text and the image; any
                // other value selects both.
                if (dates.statueLikes == 0) {
                    activity.findViewById<TextView>(R.id.rblike).isSelected = false
                    activity.findViewById<ImageView>(R.id.headr_im).isSelected = false
                } else {
                    activity.findViewById<TextView>(R.id.rblike).isSelected = true
                    activity.findViewById<ImageView>(R.id.headr_im).isSelected = true
                }

                // The current like state is read back from rblike's selected flag: unselected
                // sends 1, selected sends 0.
                activity.findViewById<LinearLayout>(R.id.liena_zan).setOnClickListener {
                    if (NXSharedPreferencesUntilTools.isLogin()) {
                        if (!activity.findViewById<TextView>(R.id.rblike).isSelected) {
                            activity.addDelLikes(1)
                        } else {
                            activity.addDelLikes(0)
                        }
                    } else {
                        // Users who are not logged in get a login popup whose callback reloads the
                        // data with getData(true).
                        NXLoginPopu(activity) { activity.getData(true) }.showLoginPop(activity, activity.findViewById<RelativeLayout>(R.id.root))
                    }
                }

                // The listener is attached before check, so selecting rbwengao can reach
                // checkListener; setSelected(0) then applies tab 0 explicitly.
                activity.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(activity.checkListener)
                activity.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbwengao)
                activity.setSelected(0)
            }
        }
    }




    /**
     * Only the superclass behaviour runs when the request completes.
     */
    override fun onFinish() {
        super.onFinish()

    }

    /**
     * Failures are ignored, so the screen keeps whatever state it had before the request.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {

    }


}
