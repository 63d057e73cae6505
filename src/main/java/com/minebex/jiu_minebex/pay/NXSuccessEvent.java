/*
 * Declares a class with no fields or methods, so an instance carries only its type.
 */
package com.minebex.jiu_minebex.pay;

public class NXSuccessEvent {
}
