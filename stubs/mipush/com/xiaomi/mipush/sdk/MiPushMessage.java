/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which the registry does not serve: a plain stand-in.
 * The app only passes this message type on; no message arrives here.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
