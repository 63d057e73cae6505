package com.minebex.jiu_minebex.event;

/**
 * 刷新消息列表
 */
public class NXRefreshConversionMsg {
}
