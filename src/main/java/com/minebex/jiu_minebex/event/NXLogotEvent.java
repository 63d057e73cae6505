package com.minebex.jiu_minebex.event;

/**
 * 退出登录
 */
public class NXLogotEvent {
}
