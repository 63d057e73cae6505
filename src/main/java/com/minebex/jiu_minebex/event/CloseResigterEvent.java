package com.minebex.jiu_minebex.event;

/**
 * 关闭注册页面
 */
public class CloseResigterEvent {
}
