/*
 * Event with one public int field named type, which starts at zero.
 */
package com.minebex.jiu_minebex.event;

/**
 * 查看更多会员协会
 */
public class NXSeeMoreParnter {
    public int type = 0;
}
