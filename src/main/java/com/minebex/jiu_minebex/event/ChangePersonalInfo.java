package com.minebex.jiu_minebex.event;

/**
 * 修改个人资料
 */
public class ChangePersonalInfo {
}
