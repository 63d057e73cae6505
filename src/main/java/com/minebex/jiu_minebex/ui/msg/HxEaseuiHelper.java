/*
 * Keeps one lazily created helper that holds the application context. init must be called before
 * Notifier can alert, since vibrateAndPlayTone returns early while that context is null;
 * initUserInfos is static and needs no init.
 */
package com.minebex.jiu_minebex.ui.msg;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * 环信的初始化, 聊天对象的昵称头像, 新消息提醒
 */
public class HxEaseuiHelper {
    private static HxEaseuiHelper instance;

    /**
     * Holds the application context rather than the context passed in, so the long-lived singleton
     * does not keep an activity.
     */
    private Context appContext;
    /**
     * Notifier is an inner class that reads this instance's appContext, so it only works after
     * init.
     */
    public final Notifier notifier = new Notifier();

    public static synchronized HxEaseuiHelper getInstance() {
        if (instance == null) {
            instance = new HxEaseuiHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 记下聊天对象的昵称和头像, 会话列表与聊天页显示它们
     */
    public static void initUserInfos(Context context, String uid, String headPortrait, String nickname) {
        // The context parameter is unused; each call builds a fresh EaseUser and saves it, so a
        // later call with the same uid carries the newer nickname and avatar.
        EaseUser user = new EaseUser(uid);
        user.setNickname(nickname);
        user.setAvatar(headPortrait);
        EaseUserUtils.saveUserInfo(user);
    }

    /**
     * 新消息提醒: 振动并响一声(静音模式下不响)
     */
    public class Notifier {
        public void vibrateAndPlayTone(EMMessage message) {
            if (appContext == null || message == null) return;
            AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            // Silent mode returns before the vibration too, so nothing happens at all.
            if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) return;
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; a repeat index of
            // -1 plays it once.
            if (vibrator != null) vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            // In vibrate mode the device only vibrates; the tone needs normal ringer mode.
            if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                Ringtone tone = RingtoneManager.getRingtone(appContext,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // getRingtone can return null, for example when no default notification sound is
                // available.
                if (tone != null) tone.play();
            }
        }
    }
}
