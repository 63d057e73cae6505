package com.minebex.jiu_minebex.event;

/**
 * 微信成功支付
 */
public class NXWXSuccessResult {
}
