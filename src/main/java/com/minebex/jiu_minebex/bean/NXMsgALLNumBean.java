/*
 * Holds one public int total, zero until assigned, with a no-argument constructor.
 */
package com.minebex.jiu_minebex.bean;

/**
 * 消息EasyBean
 */
public class NXMsgALLNumBean {
    public int totalMsg;

    public NXMsgALLNumBean() {

    }
}
