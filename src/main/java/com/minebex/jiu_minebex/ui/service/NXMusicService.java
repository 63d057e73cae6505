/*
 * Plays one audio track at a time with a MediaPlayer, mirrors its state in a foreground
 * notification and reports duration, progress and completion to the app over EventBus. Binding
 * with an intent carrying url, img, name, desp, next, pre and ids builds the current song, starts
 * asynchronous preparation and returns an NXBinder, through which the client plays, pauses, seeks
 * or loads another track. A receiver registered in onCreate turns notification button broadcasts
 * into play/pause toggles or into previous, next and close events. The progress thread and
 * onUnbind share mediaPlayer under a lock on the service, and the isStop and isStopThread flags
 * control that thread.
 */
package com.minebex.jiu_minebex.ui.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.easeui.utils.ToastUtil;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.utils.NXLog;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.minebex.jiu_minebex.weiget.CourseNotification;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class NXMusicService extends Service {
    private MediaPlayer mediaPlayer;
    private MusicBroadCast musicBroadCast = null;
    private NXBinder nxBinder;
    /**
     * Whether the notification shows the track as playing; setUpUI, the completion listener and
     * the play button broadcast all change it.
     */
    private boolean isPlayer = false;
    /**
     * Copied from the binding intent's extras in onBind; next and pre are only tested for
     * blankness to set the song's previous and next flags.
     */
    private String url;
    private String desp;
    private String next;
    private String pre;
    private String ids;
    private String name;
    private String imgUri;
    /**
     * Notification helper, set up in onCreate before any bind or start command uses it; each state
     * change redraws it from song, the playing flag and bitmap.
     */
    private CourseNotification musicNotifi;
    /**
     * 暂停标记
     */
    volatile boolean isStop = false;

    /**
     * 更新音频进度条停止标记
     */
    volatile boolean isStopThread = false;

    /**
     * 是否拖动标记
     */
    boolean isTract = false;

    /**
     * 当前播放位置
     */
    int currentPostion;

    /**
     * 图片
     */
    private Bitmap bitmap;
    /**
     * Current track, created in onBind and replaced by next1; the binder's setUrl changes its
     * audio URL in place.
     */
    private CourseNotification.Song song;

    public NXMusicService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        musicNotifi = CourseNotification.getMusicNotification(this);
        musicNotifi.setContext(NXMusicService.this);
        musicNotifi.setManager((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // The four actions sent by the notification buttons; the receiver stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicnotificaion.To.PLAY");
        filter.addAction("musicnotificaion.To.NEXT");
        filter.addAction("musicnotificaion.To.Pre");
        filter.addAction("music_notification_action_close");
        musicBroadCast = new MusicBroadCast();
        registerReceiver(musicBroadCast,filter);
        Log.d("音频", "onCreate()");
        // One player serves the whole service life; onUnbind releases it and sets the field to
        // null.
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Records the playing state and redraws the notification with the current song and cover
     * bitmap.
     */
    public void setUpUI(boolean yes) {
        this.isPlayer = yes;
        musicNotifi.onUpdataMusicNotifi(song, yes, bitmap);
    }

    /**
     * 上一首 下一首
     * @param song
     */
    public void next1(CourseNotification.Song song) {
        // Cleared so that a progress thread started by a later play() keeps running after an
        // earlier completion set it.
        isStopThread = false;
        this.song = song;
        url = song.getUrlMP3();
        try {
            // reset returns the player to the idle state, the only state in which MediaPlayer
            // accepts setDataSource.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            NXLog.info("音乐路径" + url);
            // A bundled placeholder is shown at once, so the notification changes to the new song
            // before Glide finishes; a failed load restores the same placeholder.
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_pop_top);
            musicNotifi.onUpdataMusicNotifi(song, false, bitmap);
            RequestOptions requestOptions = new RequestOptions();
            // Covers get 15 px rounded corners and are cached on disk in every form Glide stores.
            requestOptions.transform(new RoundedCorners(15));
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .asBitmap()
                    .load(song.getImgUrl())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmap = resource;
                            musicNotifi.onUpdataMusicNotifi(song, false, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_pop_top);
                            musicNotifi.onUpdataMusicNotifi(song, false, bitmap);
                        }
                    });
            mediaPlayer.setLooping(false);
            // prepareAsync returns at once; the prepared listener later posts the duration in
            // milliseconds with code 1, and playback waits for play().
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration();
                    NXLog.info("音乐总长度" + duration);
                    EventBus.getDefault().post(new UpdateUI(duration, 1));
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At the end of the track: mark not playing, end the progress loop, show a
                    // paused notification and post code 2 with an empty payload.
                    isPlayer = false;
                    isStopThread = true;
                    musicNotifi.onUpdataMusicNotifi(song, false, bitmap);
                    EventBus.getDefault().post(new UpdateUI("", 2));
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only logged; song has already been replaced and
            // the player stays reset.
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("音频", "onBind()");
        // Allows a progress thread to run for this binding even if a previous one was stopped.
        isStopThread = false;
        url = intent.getStringExtra("url");
        imgUri = intent.getStringExtra("img");
        name = intent.getStringExtra("name");
        desp = intent.getStringExtra("desp");
        next = intent.getStringExtra("next");
        pre = intent.getStringExtra("pre");
        ids = intent.getStringExtra("ids");

        song = new CourseNotification.Song();
        song.setSong(name);
        song.setSinger(desp);
        song.setImgUrl(imgUri);
        song.setId(ids);
        song.setUrlMP3(url);

        // A blank extra means there is no previous track; for example pre = "  " trims to length 0
        // and gives setPre(false).
        if (pre.trim().length()==0){
            song.setPre(false);
        }else {
            song.setPre(true);
        }
        if (next.trim().length()==0){
            song.setNext(false);
        }else {
            song.setNext(true);
        }
        /**
         * 使用Glide获取图片Bitmap
         */
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RoundedCorners(15));
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only a successful load updates the notification here; until then bitmap keeps whatever
        // it held before.
        Glide.with(this)
                .asBitmap()
                .load(imgUri)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        musicNotifi.onUpdataMusicNotifi(song,false,bitmap);
                    }
                });

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            NXLog.info("音乐路径" + url);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration();
                    NXLog.info("音乐总长度" + duration);
                    EventBus.getDefault().post(new UpdateUI(duration, 1));
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlayer = false;
                    isStopThread = true;
                    musicNotifi.onUpdataMusicNotifi(song, false, bitmap);
                    EventBus.getDefault().post(new UpdateUI("", 2));

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A fresh binder per bind; the broadcast receiver calls play and pause through this field.
        nxBinder = new NXBinder();
        return nxBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Shows the notification built by musicNotifi as the foreground notification; START_STICKY
        // asks the system to restart the service if it is killed.
        startForeground(CourseNotification.noticID, musicNotifi.musicNotifis);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("音频", "onUnbind()");
        // The flag is set before the release so the progress loop exits, and the lock is the same
        // one that loop takes to read the position, so it never reads from a released player.
        isStopThread = true;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground state and its notification, cancels the music notification and
        // unregisters the button receiver registered in onCreate.
        stopForeground(true);
        if (musicNotifi != null) {
            musicNotifi.onCancelMusicNotifi();
        }
        unregisterReceiver(musicBroadCast);
    }

    /**
     * Client-side control handle; every method works on the service's current mediaPlayer and
     * song.
     */
    public class NXBinder extends Binder implements NXMusicAction {

        /**
         * Loads another track's audio into the player in place of the current one (the player screen's later
         * loads); the notification keeps the song's other details. Prepared and completion events follow as for
         * next().
         */
        public void setUrl(String url) {
            song.setUrlMP3(url);
            next1(song);
        }

        @Override
        public void next(CourseNotification.Song song) {
            next1(song);
        }

        @Override
        public void play() {
            // Clears both stop flags, starts playback, starts a new progress thread and shows the
            // playing notification.
            isStop = false;
            isStopThread = false;
            mediaPlayer.start();
            updateSeekBar();
            setUpUI(true);
        }

        @Override
        public void pause() {
            // Acts only while playing; isStop makes the progress loop skip its posts while still
            // polling, so play() can resume reporting.
            if (mediaPlayer.isPlaying()) {
                isStop = true;
                mediaPlayer.pause();
                setUpUI(false);
            }
        }

        @Override
        public void moveon() {
            // Resumes playback without starting a progress thread or redrawing the notification.
            mediaPlayer.start();
        }

        @Override
        public void rePlay() {
            // Starts playback and a new progress thread but leaves the notification unchanged.
            mediaPlayer.start();
            updateSeekBar();
        }

        /**
         * Each updateSeekBar replaces this field, and an older thread sees progressThread != this
         * and leaves its loop, so only the newest thread posts progress.
         */
        private volatile Thread progressThread;

        /**
         * 更新音频播放进度条
         */
        private void updateSeekBar() {
           progressThread = new Thread(){
               @Override
               public void run() {
                   while (!isStopThread && progressThread == this){
                       try {
                           if (!isStop){
                               int currentPosition;
                               // Same lock as onUnbind; the flag and null checks are repeated
                               // after taking it because the player may have been released while
                               // waiting.
                               synchronized (NXMusicService.this) {
                                   if (isStopThread || mediaPlayer == null) {
                                       break;
                                   }
                                   currentPosition = mediaPlayer.getCurrentPosition();
                               }
                               // Posts the position in milliseconds with code 3 about every 100
                               // ms, so three seconds of playback gives about 30 events.
                               EventBus.getDefault().post(new UpdateUI(currentPosition,3));
                           }
                           // Sleeps on every pass, paused or not, so the loop only polls ten times
                           // a second.
                           Thread.sleep(100);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   }
               }
           };
           progressThread.start();
        }

        @Override
        public long getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public void seekToPosition(int postion) {
            // Besides seeking, stores the target in currentPostion and sets isTract.
            mediaPlayer.seekTo(postion);
            currentPostion = postion;
            isTract = true;
        }
    }

    /**
     * Playback operations the binder exposes; setUrl is on NXBinder only.
     */
    public interface NXMusicAction {
        long getCurrentPosition();

        void seekToPosition(int postion);

        void next(CourseNotification.Song song);

        void play();

        void pause();

        void moveon();

        void rePlay();
    }

    public class MusicBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first switch maps the action to a code from 0 to 3, and any other action keeps
            // -1, which matches no case below.
            String action = intent.getAction();
            int m = -1;
            switch (action){
                case "musicnotificaion.To.PLAY":
                    m =0;
                    break;
                case "musicnotificaion.To.NEXT":
                    m =1;
                    break;
                case "musicnotificaion.To.Pre":
                    m =2;
                    break;
                case "music_notification_action_close":
                    m =3;
                    break;
                default:
            }
            switch (m){
                case 0:
                    NXLog.info("正同志 按钮");
                    // After onUnbind has released the player, the play button does nothing.
                    if (mediaPlayer == null) {
                        break;
                    }
                    // Only logged-in users can toggle; the new state is posted as a MUSIBean after
                    // play or pause has run.
                    if (NXSharedPreferencesUntilTools.INSTANCE.isLogin()){
                        if (!isPlayer) {
                            nxBinder.play();
                            isPlayer = true;
                            EventBus.getDefault().post(new MUSIBean(isPlayer));
                        } else {
                            nxBinder.pause();
                            isPlayer = false;
                            EventBus.getDefault().post(new MUSIBean(isPlayer));
                        }
                    }else {
                        ToastUtil.showToast(NXMusicService.this,"请登录！");
                    }

                    break;
                case 1:
                    // The next button posts NextEvent(2) and the previous button NextEvent(1);
                    // loading the track is left to EventBus subscribers.
                    EventBus.getDefault().post(new NextEvent(2));
                    NXLog.info("执行上一个");
                    break;
                case 2:
                    EventBus.getDefault().post(new NextEvent(1));
                    break;
                case 3:
                    // Close posts a MUSIBean with finish and isplay both true.
                    EventBus.getDefault().post(new MUSIBean(true,true));
                    break;
            }

        }
    }

    /**
     * Carries the code of the button that was pressed: 1 for the previous button, 2 for the next
     * button.
     */
    public class NextEvent {
        private int type;

        public NextEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Event with the play state after a toggle; the two-argument form takes finish first, and the
     * one-argument form leaves finish false.
     */
    public class MUSIBean {
        private boolean isplay;
        private boolean finish;

        public MUSIBean(boolean finish,boolean isplay) {
            this.isplay = isplay;
            this.finish = finish;
        }

        public boolean isFinish() {
            return finish;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }

        public MUSIBean(boolean isplay) {
            this.isplay = isplay;
        }

        public boolean isIsplay() {
            return isplay;
        }

        public void setIsplay(boolean isplay) {
            this.isplay = isplay;
        }
    }
}
