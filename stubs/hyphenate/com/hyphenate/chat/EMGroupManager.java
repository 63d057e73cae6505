/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate.chat): small working replacement.
 * The app has no group chats: no groups are kept, so loading them finds none.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
