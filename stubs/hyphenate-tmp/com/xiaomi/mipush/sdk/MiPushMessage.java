/*
 * Placeholder for Xiaomi push (com.xiaomi.mipush.sdk): only so that the Easemob stand-in's EMMiMsgReceiver compiles
 * before the push stand-ins (stubs/push/) are merged. Drop this folder at merge.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
