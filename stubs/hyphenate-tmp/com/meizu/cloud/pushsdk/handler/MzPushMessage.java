/*
 * Placeholder for Meizu push (com.meizu.cloud.pushsdk.handler): only so that the Easemob stand-in's EMMzMsgReceiver
 * compiles before the push stand-ins (stubs/push/) are merged. Drop this folder at merge.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
