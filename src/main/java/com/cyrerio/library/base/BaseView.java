package com.cyrerio.library.base;

import android.content.Context;
import android.content.Intent;

/**
 * Callbacks the presenter drives; getContext may return null.
 */
public interface BaseView {
    /**
     * 给一个获取当前视图显示的 kotlin 的上下文
     */
    Context getContext();

    /**
     * 关闭正在加载的 loading
     */
    void loadingDismiss();

    /**
     * 展示一个 loading
     */
    void showLoading();

    /**
     * @param intent
     * 启动一个新的Activity
     */
    void startActivity(Intent intent);
}
