/*
 * Holds string status and role codes plus one helper that shows a four-second, self-hiding banner
 * after a failed request, worded by whether the device currently has a connection.
 */
package com.minebex.jiu_minebex;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;
import com.minebex.jiu_minebex.utils.CommonUtil;

/**
 * The codes are Strings, so compare them with equals rather than ==.
 */
public class HttpStatus {
    /**
     * 成功
     */
    public static final String success="1001";
    /**
     * 创业家角色
     */
    public static final String ROLE_BUSI="2001";
    /**
     * 委伴角色
     */
    public static final String ROLE_STU="2000";
    /**
     * 验证怎注册的用户，输入昵称
     */
    public static final String NICKNAME="1014";

    /**
     * Takes no status code, so the connectivity check alone decides the text: any failure on a
     * connected device gets the same server message.
     */
    public static void errorHttp(Activity mActivity){
        // Connected means the server gave no usable answer, so the red error banner shows;
        // otherwise the grey banner asks the user to check the network.
        if(CommonUtil.isNetworkConnected(mActivity)){
            Sneaker.with(mActivity)
                    .setTitle("错误", R.color.white)
                    .setMessage("请求服务器无响应.", R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    /**
                     * 自定义图标
                     */
                    .setIcon(R.drawable.ic_error, R.color.white, false)
                    .setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/impact.ttf"))
                    .setCornerRadius(8, 10)
                    .sneak(R.color.red);
        }else{
            // Same styling as the branch above except title, message and grey background; keep
            // both chains in step when changing either.
            Sneaker.with(mActivity)
                    .setTitle("提示", R.color.white)
                    .setMessage("请检查网络是否可用.", R.color.white)
                    .setDuration(4000)
                    .autoHide(true)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    /**
                     * 自定义图标
                     */
                    .setIcon(R.drawable.ic_error, R.color.white, false)
                    .setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/impact.ttf"))
                    .setCornerRadius(8, 10)
                    .sneak(R.color.nx_grey);
        }
    }
}
