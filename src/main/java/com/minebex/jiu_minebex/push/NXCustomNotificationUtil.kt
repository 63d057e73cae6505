/*
 * Builds and posts local notifications that show a custom layout through RemoteViews. It also
 * registers that same layout as the default look for notifications shown by the Tencent XG push
 * library. createNotification fills the layout, makes sure the notification channel exists on
 * Android O and later, and then posts through the system NotificationManager. The companion
 * counter notid is shared by every instance and advances once per posted notification, so each
 * post gets its own id and its own PendingIntent request code.
 */
package com.minebex.jiu_minebex.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.tencent.android.tpush.XGCustomPushNotificationBuilder
import com.tencent.android.tpush.XGPushManager
import com.minebex.jiu_minebex.R

import java.text.SimpleDateFormat
import java.util.Date

class NXCustomNotificationUtil {
    /**
     * These three fields only hold the objects from the latest createNotification call, and each
     * call replaces them.
     */
    private var mNotificationManager: NotificationManager? = null
    private var mBuilder: NotificationCompat.Builder? = null
    private var remoteViews: RemoteViews? = null
    private val PUSH_CHANNEL_ID = "jiuwei"
    private val PUSH_CHANNEL_NAME = "acmechannel"

    /**
     * If time is left out, the default is evaluated at call time, so it shows the month, day and
     * clock time of this call.
     */
    fun createNotification(
        context: Context,
        @DrawableRes img: Int = R.mipmap.login_pop_top,
        type: String = "消息",
        title: String = "",
        content: String = "",
        time: String = SimpleDateFormat("MM月dd日 HH:mm:ss").format(Date()).toString(),
        intent: Intent = Intent()
    ) {
        // A fresh RemoteViews per call means that hiding the title below never carries over to a
        // later notification.
        remoteViews = RemoteViews(context.packageName, R.layout.nx_notication_msg)
        //设置notification_tv_type的显示内容
        remoteViews!!.setTextViewText(R.id.tv_type, type)
        //设置notification_image的图片
        remoteViews!!.setImageViewResource(R.id.logo, img)
        //设置时间的显示内容
        remoteViews!!.setTextViewText(R.id.time, time)
        //设置notification_tv_title的显示内容
        if (title.isEmpty()) {
            // An empty title hides its view, so the layout shows only the type, time and content.
            remoteViews!!.setViewVisibility(R.id.tv_title, View.GONE)
        }
        remoteViews!!.setTextViewText(R.id.tv_title, title)
        //设置notification_tv_content的显示内容
        remoteViews!!.setTextViewText(R.id.tv_content, content)

        mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder = NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // leaves it in place, so repeating this on every call still yields a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, mNotificationManager!!)
        }
        mBuilder!!.setSmallIcon(img)//设置通知小ICON
        // The request code is notid + 1, which equals the id passed to notify after the increment
        // below. With notid at 12, the PendingIntent uses 13 and the notification is posted as 13.
        mBuilder!!.setContent(remoteViews)
            .setContentIntent(PendingIntent.getActivity(context, notid + 1,intent, 134217728))
        // The same views serve as both the collapsed and the expanded content.
        mBuilder!!.setCustomBigContentView(remoteViews)
        mBuilder!!.setAutoCancel(true)
        notid++
        mNotificationManager!!.notify(notid, mBuilder!!.build())
    }

    fun createNotificationChannel(
        context: Context,
        notificationManager: NotificationManager
    ): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        // 通知渠道的id
        val id = PUSH_CHANNEL_ID
        // 用户可以看到的通知渠道的名字.
        val name: CharSequence = PUSH_CHANNEL_NAME
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel =
            NotificationChannel(id, name, importance)
        notificationChannel.description = "珊瑚兼职"
        // 设置震动
        notificationChannel.enableVibration(true)
        // 设置锁屏可见 VISIBILITY_PUBLIC=可见
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(notificationChannel)
        return id
    }

    companion object {
        /**
         * Starts at 12 and is incremented before each post, so the first notification id is 13.
         */
        private var notid = 12
        /**
         * Registers a builder with XGPushManager so that notifications the push library shows on
         * its own use the same layout. Its title, content, logo and time views are wired to the
         * matching ids, it uses the alarm ringtone as its sound, it vibrates, and it is cleared
         * when tapped.
         */
        fun createNXNotication(context: Context) {
            val builder = XGCustomPushNotificationBuilder()
            builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))
                .setDefaults(Notification.DEFAULT_VIBRATE) //震动
                .setFlags(Notification.FLAG_AUTO_CANCEL) //点击时清除这条通知
            builder.setLayoutId(R.layout.nx_notication_msg)
            builder.setLayoutTitleId(R.id.tv_title)
            builder.setLayoutTextId(R.id.tv_content)
            builder.setLayoutIconDrawableId(R.mipmap.login_pop_top)
            builder.setIcon(R.mipmap.login_pop_top)
            builder.setLayoutIconId(R.id.logo)
            builder.setLayoutTimeId(R.id.time)
            builder.setNotificationLargeIcon(R.mipmap.login_pop_top)
            XGPushManager.setDefaultNotificationBuilder(context, builder)
        }
    }
}
