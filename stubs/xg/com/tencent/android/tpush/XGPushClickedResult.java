/*
 * Stand-in for Tencent XG push 4.x (com.tencent.android.tpush), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no XG service here: registration answers with a local
 * device token, and nothing arrives by itself.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 1;

    private final long msgId;
    private final int actionType;

    public XGPushClickedResult(long msgId, int actionType) {
        this.msgId = msgId;
        this.actionType = actionType;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getActionType() {
        return actionType;
    }
}
