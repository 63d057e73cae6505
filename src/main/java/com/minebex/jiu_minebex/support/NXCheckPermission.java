/*
 * Declares a class with no fields or methods.
 */
package com.minebex.jiu_minebex.support;

public class NXCheckPermission {
}
