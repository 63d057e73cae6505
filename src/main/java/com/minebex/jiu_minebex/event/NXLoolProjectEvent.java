package com.minebex.jiu_minebex.event;

/**
 *  搜索项目
 */
public class NXLoolProjectEvent {
}
