package com.minebex.jiu_minebex.event;

/**
 * 购买聊币成功
 */
public class NXBBSuccessPay {
}
