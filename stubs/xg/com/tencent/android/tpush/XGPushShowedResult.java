/*
 * Stand-in for Tencent XG push 4.x (com.tencent.android.tpush), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no XG service here: registration answers with a local
 * device token, and nothing arrives by itself.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
