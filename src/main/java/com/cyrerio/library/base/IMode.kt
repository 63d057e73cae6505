package com.cyrerio.library.base

/**
 * 模型层最基本的 api 规范
 */
interface IMode {
    /**
     * 销毁事件
     */
    public fun destroy()
}
