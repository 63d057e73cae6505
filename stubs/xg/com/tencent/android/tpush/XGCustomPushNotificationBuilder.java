/*
 * Stand-in for Tencent XG push 4.x (com.tencent.android.tpush), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no XG service here: registration answers with a local
 * device token, and nothing arrives by itself.
 */
package com.tencent.android.tpush;

import android.net.Uri;

/** Holds the notification style the app sets; each setter returns the builder, as callers chain them. */
public class XGCustomPushNotificationBuilder {
    private Uri sound;
    private int defaults;
    private int flags;
    private int layoutId;
    private int layoutTitleId;
    private int layoutTextId;
    private int layoutIconDrawableId;
    private int icon;
    private int layoutIconId;
    private int layoutTimeId;
    private int notificationLargeIcon;

    public XGCustomPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTitleId(int layoutTitleId) {
        this.layoutTitleId = layoutTitleId;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTextId(int layoutTextId) {
        this.layoutTextId = layoutTextId;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int layoutIconDrawableId) {
        this.layoutIconDrawableId = layoutIconDrawableId;
        return this;
    }

    public XGCustomPushNotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconId(int layoutIconId) {
        this.layoutIconId = layoutIconId;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTimeId(int layoutTimeId) {
        this.layoutTimeId = layoutTimeId;
        return this;
    }

    public XGCustomPushNotificationBuilder setNotificationLargeIcon(int notificationLargeIcon) {
        this.notificationLargeIcon = notificationLargeIcon;
        return this;
    }
}
