/*
 * Event that carries one public message string, set when it is constructed.
 */
package com.minebex.jiu_minebex.event;

/**
 * 刷新用户信息
 */
public class NXRefreshUserInfo {

    public NXRefreshUserInfo(String msg) {
        this.msg = msg;
    }

    public String msg;
}
