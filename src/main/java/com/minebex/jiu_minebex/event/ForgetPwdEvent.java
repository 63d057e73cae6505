package com.minebex.jiu_minebex.event;

/**
 * 重置密码成功
 */
public class ForgetPwdEvent {
}
