package com.minebex.jiu_minebex.ui.service;

/**
 * NXMusicService's EventBus message to the player screen (NXLecturePlayActivity.changeMusicUI). flag 1: the track
 * is loaded and duration is its length; flag 2: playback completed; flag 3: a progress tick and duration is the
 * position reached. Times are in milliseconds.
 */
public class UpdateUI {
    private final int duration;
    private final int flag;

    public UpdateUI(int duration, int flag) {
        this.duration = duration;
        this.flag = flag;
    }

    /**
     * An event that carries no time (the service posts it with an empty text on completion); duration reads 0.
     */
    public UpdateUI(String text, int flag) {
        this(0, flag);
    }

    public int getDuration() {
        return duration;
    }

    public int getFlag() {
        return flag;
    }
}
