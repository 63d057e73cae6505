/*
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.handler), which the registry does not serve: a plain
 * stand-in. The app only passes this message type on; no message arrives here.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
