package com.minebex.jiu_minebex.event;

/**
 * 刷新项目列表
 */
public class RefreshProjectList {
}
