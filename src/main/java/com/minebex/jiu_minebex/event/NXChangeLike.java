package com.minebex.jiu_minebex.event;

/**
 * Posted by the project detail after following (true) or unfollowing (false) the project, so the
 * project list row that opened it can move its count by one.
 */
public class NXChangeLike {

    private boolean islike;

    public NXChangeLike(boolean islike) {
        this.islike = islike;
    }

    public boolean isIslike() {
        return islike;
    }
}
