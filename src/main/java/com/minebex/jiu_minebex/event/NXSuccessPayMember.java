package com.minebex.jiu_minebex.event;

/**
 * 购买会员成功
 */
public class NXSuccessPayMember {
}
