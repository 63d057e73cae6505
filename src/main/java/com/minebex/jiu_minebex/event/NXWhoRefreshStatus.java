package com.minebex.jiu_minebex.event;

/**
 * The follow status of a user changed: every "who viewed" row of that uid takes the new status.
 */
public class NXWhoRefreshStatus {

    public int status;
    public String uid;

    public NXWhoRefreshStatus(int status, String uid) {
        this.status = status;
        this.uid = uid;
    }
}
