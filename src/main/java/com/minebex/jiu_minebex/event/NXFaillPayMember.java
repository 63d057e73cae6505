package com.minebex.jiu_minebex.event;

/**
 * 购买会员失败
 */
public class NXFaillPayMember {
}
