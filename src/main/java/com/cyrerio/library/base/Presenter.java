package com.cyrerio.library.base;

import android.content.Context;

/**
 * 执行中间切换和调度工作的核心类
 */
public interface Presenter {
    /**
     * 资源销毁
     */
    void destroy();

    /**
     * 关闭正在加载的 loading
     */
    void loadingDismiss();

    /**
     * 展示一个 loading
     */
    void showLoading();

    /**
     * @return 返回一个上下文
     */
    Context getContext();
}
