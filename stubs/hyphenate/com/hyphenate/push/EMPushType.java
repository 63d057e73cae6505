/*
 * Stand-in for the Easemob/Hyphenate IM SDK push helper (com.hyphenate.push): plain stand-in.
 * The vendor push channels; NORMAL is a device without any of them.
 */
package com.hyphenate.push;

public enum EMPushType {
    HMSPUSH, MIPUSH, MEIZUPUSH, NORMAL
}
