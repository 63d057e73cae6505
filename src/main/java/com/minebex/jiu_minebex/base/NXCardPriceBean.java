/*
 * Empty bean with no fields or methods.
 */
package com.minebex.jiu_minebex.base;

public class NXCardPriceBean {
}
