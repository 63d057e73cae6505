/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.minebex.jiu_minebex.bean;

public class NXNoticeMsgBean {

}
