/*
 * Application subclass that runs setup once per process start. It keeps a static reference to
 * itself and initialises the chat UI library. In the main process only, it also starts the HMS
 * push agent. It then configures XG push with the Mi and Meizu channels and registers the device,
 * and starts Bugly crash reporting and Umeng. getCachePath builds the app's cache directory on
 * storage.
 */
package com.minebex.jiu_minebex.base;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.hyphenate.easeui.EaseUI;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.minebex.jiu_minebex.ui.msg.HMSPushHelper;
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.minebex.jiu_minebex.utils.UmengUtil;

import java.io.File;

public class App extends Application {

    /**
     * Set in onCreate, so it is null until the Application has been created and getInstance
     * returns null before then.
     */
    private static App mContext;

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialisation so that code run from the calls below can already
        // reach the instance through getInstance.
        mContext = this;

        initEaseUI();
        XGPushConfig.enableDebug(this, true);
        XGPushConfig.setHuaweiDebug(true);
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setMzPushAppId(this, "YOUR_MZPUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(this, "YOUR_MZPUSH_APP_KEY");
        // Logged-in users register with their stored uid as the account, and others register with
        // "*". Either success callback stores the returned token through setXGToken. A failure is
        // only logged and leaves the stored token untouched by this code.
        if (NXSharedPreferencesUntilTools.INSTANCE.isLogin()){
            XGPushManager.registerPush(this, NXSharedPreferencesUntilTools.INSTANCE.getUid(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int i) {
                    Log.d("next", "注册别名成功，设备token为：" + data);
                    NXSharedPreferencesUntilTools.INSTANCE.setXGToken(data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("next", "注册别名失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }else {
            XGPushManager.registerPush(this,"*", new XGIOperateCallback(){
                @Override
                public void onSuccess(Object data, int i) {
                    Log.d("next", "注册成功，设备token为：" + data);
                    NXSharedPreferencesUntilTools.INSTANCE.setXGToken(data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("next", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }
        /***** Bugly 初始化 *****/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /***** 初始化友盟  *****/
        UmengUtil.INSTANCE.initUmeng(this);
    }

    private void initEaseUI() {

        HxEaseuiHelper.getInstance().init(getApplicationContext());
        // Application.onCreate runs in every process of the app, so the chat helper is set up
        // everywhere but the HMS agent only in the main process.
        if (EaseUI.getInstance().isMainProcess(this)) {
            // in the main process
            HMSPushHelper.getInstance().initHMSAgent(this);


        }
    }

    public static App getInstance() {
        return mContext;
    }

    /**
     * Example: with storage mounted this returns <external storage>/jiuwei/cache/, and otherwise
     * /mnt/sdcard/jiuwei/cache/. The directory is created if missing, and the path is returned
     * whether or not creation succeeds.
     */
    public String getCachePath() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "jiuwei";
        } else {
            path = File.separator + "mnt" + File.separator + "sdcard" + File.separator + "jiuwei";
        }

        path += File.separator + "cache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The separator is added only after the File is built, so callers can append a file name
        // directly.
        path += File.separator;
        return path;
    }
}
