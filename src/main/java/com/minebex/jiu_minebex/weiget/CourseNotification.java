/*
 * Shows and refreshes one ongoing notification built from a custom RemoteViews layout, and offers
 * helpers to check and open the app's notification settings. A caller gets the shared instance
 * through getMusicNotification and must hand it a NotificationManager via setManager. After that,
 * the caller calls onUpdataMusicNotifi whenever the track or play state changes. That method
 * writes the text, button visibility, play icon and image into the single RemoteViews, then calls
 * onCreateMusicNotifi to wire the button broadcasts and post. Every post uses the id in noticID,
 * so each update replaces the previous notification, and onCancelMusicNotifi removes it.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import com.minebex.jiu_minebex.utils.NXLog;

public class CourseNotification {
       String TAG="通知栏";
    private Context context;
    //PUSH的通道id
    private static final String PUSH_CHANNEL_ID = "music_lake_01";
    //PUSH的通道名字
    private static final String PUSH_CHANNEL_NAME = "channel_name_1";
    //PUSH通知的id
    private static final int PUSH_NOTIFICATION_ID = 1;
    private final int NOTIFICATION_ID=0;
    private final int REQUEST_CODE=300;
    /**
     * Single shared instance; it keeps the Context passed when it was first created until
     * setContext replaces it.
     */
    private static CourseNotification notifyInstance;
    int flags = 10001;
    public Notification  musicNotifis=null;
    private NotificationManager manager=null;
    private NotificationCompat.Builder builder=null;
    /**
     * One RemoteViews reused for every post; each set call adds to it, so values from an earlier
     * update stay unless a later one overwrites them.
     */
    private   RemoteViews remoteViews ;
    public final static  String  MUSIC_NOTIFICATION_ACTION_PLAY  =  "musicnotificaion.To.PLAY";
    public final static  String  MUSIC_NOTIFICATION_ACTION_NEXT  =  "musicnotificaion.To.NEXT";
    public final static  String  MUSIC_NOTIFICATION_ACTION_PRE  =  "musicnotificaion.To.Pre";
    public final static String  MUSIC_NOTIFICATION_ACTION_CLOSE  =  "music_notification_action_close";
    /**
     * Implicit broadcast intents that carry only an action, one per notification button.
     */
    private Intent play=null,next=null,pre=null, zhlclose=null;
    private PendingIntent musicPendIntent=null;
    private CourseNotification(Context context) {
        this.context = context;
        builder =  new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        remoteViews = new RemoteViews("com.minebex.jiu_minebex", R.layout.nx_notication_music_view);
        play =new Intent();
        play.setAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        next=new Intent();
        next.setAction(MUSIC_NOTIFICATION_ACTION_NEXT);
        pre=new Intent();
        pre.setAction(MUSIC_NOTIFICATION_ACTION_PRE);
        zhlclose=new Intent();
        zhlclose.setAction(MUSIC_NOTIFICATION_ACTION_CLOSE);
    }

    /**
     * Lazy, unsynchronized singleton; a later call with a different Context returns the existing
     * instance and ignores the new Context.
     */
    public static CourseNotification getMusicNotification(Context context) {
        if (notifyInstance == null) {
            notifyInstance = new CourseNotification(context);
        }
        return notifyInstance;
    }

    //显示通知
    public void onCreateMusicNotifi(Song song) {
        PendingIntent pi=null;
        // All four broadcasts share REQUEST_CODE yet stay separate PendingIntents, because their
        // actions differ and the action takes part in PendingIntent matching.
        pi=PendingIntent.getBroadcast(context,REQUEST_CODE,play,0);
        remoteViews.setOnClickPendingIntent(R.id.iv_notigication__stopOrStart,pi);
        pi=PendingIntent.getBroadcast(context,REQUEST_CODE,zhlclose,0);

        remoteViews.setOnClickPendingIntent(R.id.zhlclose,pi);


        pi=PendingIntent.getBroadcast(context,REQUEST_CODE,next,0);
        remoteViews.setOnClickPendingIntent(R.id.iv_notigication__next,pi);
        pi=PendingIntent.getBroadcast(context,REQUEST_CODE,pre,0);
        remoteViews.setOnClickPendingIntent(R.id.iv_notigication__pre,pi);
        Intent intent = new Intent(context, NXLecturePlayActivity.class);
        intent.putExtra("ids", song != null ? song.id : null);
                // FLAG_UPDATE_CURRENT swaps in the new "ids" extra on each post, so a tap opens
                // the lecture screen for the latest song; a null song puts a null extra.
                PendingIntent musicPendIntent = PendingIntent.getActivity(context, 120, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Runs on every post on O and later, which the platform allows for an existing channel id;
        // manager is passed through, so it must already be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, manager);
        }
        builder.setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(musicPendIntent)
                .setTicker(song != null ? song.song : null)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)

                .setCustomBigContentView(remoteViews)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.login_pop_top)
                .setCustomContentView(remoteViews);
        musicNotifis = builder.build();
        // Plain assignment replaces every flag the builder set, leaving only FLAG_NO_CLEAR, so
        // clear-all does not remove this notification.
        musicNotifis.flags=Notification.FLAG_NO_CLEAR;
        // Posting under the fixed noticID replaces the last notification; manager must have been
        // set through setManager first, since it starts null.
        manager.notify(noticID, musicNotifis);
        NXLog.info("执行通知操作");
    }

    /**
     * Public and mutable, shared by notify and cancel; changing it between a post and a cancel
     * leaves the old notification showing.
     */
    public static int  noticID=11;
    /**
     * On O and later, registers a low-importance channel that is public on the lock screen, with
     * vibration ending disabled, and returns its id; on older versions, which have no channels, it
     * returns null.
     */
    public static String createNotificationChannel(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = null;
            channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, importance);
            channel.setDescription("channelDescription");
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
            return PUSH_CHANNEL_ID;
        } else {
            return null;
        }
    }

    public void updateUI() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setManager(NotificationManager manager) {
        this.manager = manager;
    }

    public NotificationManager getManager() {
        return manager;
    }

    /**
     * Refreshes the layout, then reposts. With a null song only the two texts and the image
     * change, so button visibility and the play icon keep what the last non-null update set.
     * Example: a song with isPre true, isNext false and isPlay true shows the previous button,
     * hides next, and shows the stop icon.
     */
    public void onUpdataMusicNotifi(Song song, boolean isPlay, Bitmap bitmap) {
        if (song == null) {
            remoteViews.setTextViewText(R.id.tv_notigication_songName, "什么东东");
            remoteViews.setTextViewText(R.id.tv_notigication_singer, "未知");
        } else {
            // A null title or singer falls back to fixed placeholder text.
            remoteViews.setTextViewText(R.id.tv_notigication_songName,(song.getSong() !=null?song.getSong():"什么东东")+"");
            remoteViews.setTextViewText(R.id.tv_notigication_singer,(song.getSinger() !=null?song.getSinger():"未知")+"");
            if (song.isPre()){
                remoteViews.setViewVisibility(R.id.iv_notigication__pre,View.VISIBLE);
            }else {
                remoteViews.setViewVisibility(R.id.iv_notigication__pre,View.GONE);
            }
            if (song.isNext()){
                remoteViews.setViewVisibility(R.id.iv_notigication__next,View.VISIBLE);
            }else {
                remoteViews.setViewVisibility(R.id.iv_notigication__next,View.GONE);
            }
            Log.i(TAG, "onUpdataMusicNotifi: ]" +isPlay);
            if(isPlay) {
                remoteViews.setImageViewResource(R.id.iv_notigication__stopOrStart, R.mipmap.mnx_notice_stop);
            }
            else {
                remoteViews. setImageViewResource(R.id.iv_notigication__stopOrStart,R.mipmap.mnx_notice_play);
            }
        }
        remoteViews.setImageViewBitmap(R.id.iv_notigication__img,bitmap);

        onCreateMusicNotifi(song);
    }

    public void onCancelMusicNotifi() {
        // Needs manager set; removes whatever was posted under the current noticID.
        manager.cancel(noticID);
    }

    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Builds a settings intent by API level. O and later use the standard package extra. Lollipop
     * up to O pass package and uid under plain string keys. Older versions open the app details
     * screen instead. FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context.
     */
    public static void goToSet(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {//5.0以下
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Data holder read by the notification: title and singer fill the text views, id goes into the
     * tap intent, and pre/next decide whether those buttons show.
     */
    public static class Song {
        private String id;
        private String urlMP3;
        private boolean pre;
        private boolean next;

        public boolean isPre() {
            return pre;
        }

        public void setPre(boolean pre) {
            this.pre = pre;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrlMP3() {
            return urlMP3;
        }

        public void setUrlMP3(String urlMP3) {
            this.urlMP3 = urlMP3;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getSong() {
            return song;
        }

        public void setSong(String song) {
            this.song = song;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        private String ImgUrl,song,singer;
    }
}
