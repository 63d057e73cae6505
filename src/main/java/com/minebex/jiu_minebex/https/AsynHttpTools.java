/*
 * Wraps one shared loopj AsyncHttpClient and one SyncHttpClient behind static methods, so every
 * async caller shares the headers and the one-hour timeout set in the static block. The get and
 * post helpers pass the URL through getAbsoluteUrl, which returns it unchanged, and hand it to the
 * client. The auto-token path needs init2 to have stored a CheckTokenExpired first. It checks each
 * successful reply, and when the reply is judged expired, a worker thread asks for a new token up
 * to three times; a Handler then puts that token into the params and resends the same request.
 * Text POSTs sent through httpPostMethodByParams are wrapped, so a JSON status of 1010 logs the
 * user out and shows a dialog instead of reaching the caller.
 */
package com.minebex.jiu_minebex.https;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrerio.library.AppManager;
import com.cyrerio.library.uitils.SharedPreUtils;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.base.App;
import com.minebex.jiu_minebex.ui.main.HMBage;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.minebex.jiu_minebex.utils.XGBindTools;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步HTTPCLIENT封装
 */
public class AsynHttpTools {
    /**
     * Private constructor: the class is used only through its static members.
     */
    private AsynHttpTools() {
    }

    /**
     * 同步 请求
     */
    public static SyncHttpClient syncHttpClient;

    /**
     * 前段 请求 对应的url 参数
     */
    public static String REQUESTTOKENPARAM = "app_token";
    /**
     * 请求URL 成功，返回判断数据是否有效的 结果供回调使用。
     */
    public static final String ISTOKENSUCCESS = "isTokenSuccess";
    /**
     * 请求URL 成功后，获取accessToken 时 用与获取 返回数据字段信息。
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * 项目基础 url，用于请求时添加BaseURL 使用。
     */
    public static String BASE_URL = "";

    /**
     * 异步 请求 框架
     */
    public static AsyncHttpClient asynClient = new AsyncHttpClient() {
        // loopj hands every request the client's one HttpContext, where HttpClient keeps the request's connection
        // and request while it runs: two requests at once read each other's, and one of them fails ("No wrapped
        // connection", "Adapter is detached"). Each request gets a context of its own on top of the shared one.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Attributes a request writes stay in its own BasicHttpContext, while lookups it
            // doesn't hold itself fall through to httpContext, so what is set on the shared
            // context still reaches each request.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * 二次请求 方法。 需重写 刷新标志token 逻辑。
     */
    private static CheckTokenExpired checkTokenExpired;


    static {
        // 60 * 60 * 1000 ms is 3,600,000 ms, which is one hour.
        asynClient.setTimeout(60 * 60 * 1000);
        // Added once here, so every async request carries this header until removeHeader or
        // removeAllHeader drops it.
        asynClient.addHeader("user-agent", "Android");
        // The synchronous client gets the same one-hour timeout but none of the async client's
        // headers, since it is a separate instance.
        syncHttpClient = new SyncHttpClient();
        syncHttpClient.setTimeout(60 * 60 * 1000);
    }


    /**
     * Only stores the value in BASE_URL; getAbsoluteUrl does not read it, so the request helpers
     * send whatever URL they are given.
     */
    public static void setIp(String baseUrl) {
        BASE_URL = baseUrl;
    }

    /**
     * 判断Avtiity 是否销毁
     */
    private static boolean isFinishActivity(Activity act) {
        // Activity.isDestroyed exists from API 17, but this test is above 17, so API 17 and lower
        // use only isFinishing.
        if (Build.VERSION.SDK_INT > 17) {
            return act.isDestroyed() || act.isFinishing();
        } else {
            return act.isFinishing();
        }
    }

    /**
     * True while the activity is not finishing and, on API 18 and later, not destroyed.
     */
    public static boolean isAliveActivity(Activity act) {
        return !isFinishActivity(act);
    }

    /**
     * Changes the shared async client, so the header applies to every later async request from any
     * caller; syncHttpClient is not affected.
     */
    public static void setHeader(String header, String value) {
        asynClient.addHeader(header, value);
    }

    public static void removeHeader(String header) {
        asynClient.removeHeader(header);
    }

    /**
     * Also drops the user-agent header added in the static block.
     */
    public static void removeAllHeader() {
        asynClient.removeAllHeaders();
    }


    /**
     * 动态刷新Token 接口
     */
    public interface CheckTokenExpired {

        /**
         * 判断URL 请求成功，是否认为Token 过期。 如果Token 过期，会自动进行Token的刷新 ， 刷新成功后再次请求目标URL。
         *
         * @param str 请求成功后返回的数据
         * @return true 为过期 ， false 为合法请求。
         */
        boolean isTokenExpired(String str);

        /**
         * @return 返回 isTokenSuccess : true : Token 刷新成功 ，false ： Token 刷新失败  , access_token ：Token参数的值 。
         */
        Map<String, String> refreshToken();
    }

    /**
     * init 刷新Token 实现方式。
     */
    public static void init2(CheckTokenExpired checkTokenExpired) {
        // Must be called before httpMethodByParamsWithAutoToken, which otherwise logs an error and
        // returns without sending anything.
        AsynHttpTools.checkTokenExpired = checkTokenExpired;
    }


    public static void init(Application application) {


    }

    /**
     * get请求。 不带 参数
     */
    public static void httpGetMethod(String url, AsyncHttpResponseHandler responseHandler) {
        Log.i("next", "Get-URL 无参数::::" + getAbsoluteUrl(url));
        asynClient.get(getAbsoluteUrl(url), responseHandler);
    }

    /**
     * get请求 带 参数
     */
    public static void httpGetMethodByParams(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        // requestParams must not be null, because toString is called on it for the log before the
        // request is made.
        Log.i("next", "Get-URL::::" + getAbsoluteUrl(url) + "params::::" + requestParams.toString());
        asynClient.get(getAbsoluteUrl(url), requestParams, responseHandler);
    }

    /**
     * 请求结果回调
     */
    public interface AsyResult {
        /**
         * Called only for a successful reply whose body isTokenExpired did not call expired.
         */
        void onSuccess(int statusCode, Header[] headers, String responseBody);

        /**
         * Receives the failing status, headers and body as loopj reports them; no token check is
         * made on failures.
         */
        void OnFail(int statusCode, Header[] headers, String responseBody, Throwable error);

        /**
         * Fires at the end of each exchange. When a token refresh leads to a resend, it fires once
         * for the first exchange and again for the resent one.
         */
        void onFinish();

        /**
         * Called on the worker thread, not the caller's thread, after three refreshToken attempts
         * all fail.
         */
        void RefreshTokenFail();
    }

    /**
     * Post :: GET
     */
    public enum NXHttpMethod {
        /**
         * Chooses between asynClient.get and asynClient.post in httpMethodByParamsWithAutoToken.
         */
        POST, GET
    }


    /**
     * Each resend calls this method again with the same url, params, method and result and builds
     * new handlers. A resent request whose reply is again judged expired goes through another
     * refresh round.
     */
    public static void httpMethodByParamsWithAutoToken(final String url, final RequestParams params, final NXHttpMethod method, final AsyResult result) {
        Log.i("next", "自动刷新Token 请求http::::" + getAbsoluteUrl(url) + "params::::" + params.toString());
        if (checkTokenExpired == null) {
            Log.e("next", "请初始化http 请求，刷新token 回调方法。");
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so that thread must have
        // one; the worker thread below posts to it so the resend is started back on that thread.
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the map returned by refreshToken. Its access_token value replaces the
                // REQUESTTOKENPARAM entry in the same params object, so the resend carries the new
                // token and the caller's params are changed too.
                Map<String, String> map = (Map<String, String>) msg.obj;
                // 更新请求Token ,进行二次请求。
                params.put(REQUESTTOKENPARAM, map.get(ACCESS_TOKEN));
                // Only arg1 == 1, which the worker sets after a successful refresh, triggers the
                // resend.
                switch (msg.arg1) {
                    case 1:
                        httpMethodByParamsWithAutoToken(url, params, method, result);
                        break;
                    default:
                        break;
                }
            }
        };
        // Bridges loopj's text callbacks to AsyResult; onSuccess is where token expiry is
        // detected.
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {

                // Every successful body goes to the checker first, and result.onSuccess sees only
                // bodies that are not called expired.
                if (checkTokenExpired.isTokenExpired(responseString)) {
                    // 后台 参数认证 token错误 通知 前端 重新获取Token。  //此处认为当前Token 失效，获取新Token 或者可以进行其他操作。
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 最多尝试三次获取 Token
                            for (int i = 0; i < 3; i++) {
                                // refreshToken runs on this worker thread, so it may block. The
                                // loop stops at the first map whose isTokenSuccess value is
                                // "true": if the first call returns false and the second true,
                                // refreshToken runs twice and one message is sent.
                                Map<String, String> map = checkTokenExpired.refreshToken();
                                Log.i("next", map.toString());
                                // The literal key matches ISTOKENSUCCESS. The map must contain it,
                                // since equals is called on the value it returns.
                                if (map.get("isTokenSuccess").equals("true")) {
                                    // 二次尝试数据获取
                                    Message isTokenSuccess = mHandler.obtainMessage();
                                    isTokenSuccess.obj = map;
                                    isTokenSuccess.arg1 = 1;
                                    // Passes the map to mHandler, so the params update and the
                                    // resend happen on the Handler's thread rather than on this
                                    // worker.
                                    mHandler.sendMessage(isTokenSuccess);
                                    return;
                                }
                            }
                            //最终刷新失败，没法获取有用信息。// 直接归为二次调用失败情况。进行回调初始化传入方法处理。
                            result.RefreshTokenFail();
                        }
                    }).start();
                } else {
                    // 走原有逻辑。
                    result.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                result.OnFail(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                result.onFinish();
            }
        };

        // A method value that is neither GET nor POST, such as null, sends nothing, and result
        // gets no callback.
        if (method == NXHttpMethod.GET) {
            asynClient.get(getAbsoluteUrl(url), params, responseHandler);
        } else if (method == NXHttpMethod.POST) {
            asynClient.post(getAbsoluteUrl(url), params, responseHandler);
        }
    }

    /**
     * POST 请求 不带 参数请求。
     */
    public static void httpPostMethod(String url, AsyncHttpResponseHandler responseHandler) {
        // There is no session-expiry check here; only httpPostMethodByParams wraps text handlers.
        asynClient.post(getAbsoluteUrl(url), responseHandler);
        Log.i("next", "post-URL 无参数::::" + getAbsoluteUrl(url));
    }

    /**
     * POST 请求 带 参数请求。
     */
    public static void httpPostMethodByParams(String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        // Only callers passing a TextHttpResponseHandler get the status check below; any other
        // handler type goes straight to the client in the else branch.
        Log.i("next", "Post-URL::::" + getAbsoluteUrl(url) + "params::::" + params.toString());
        if ((responseHandler instanceof TextHttpResponseHandler)) {

            // loopj calls this wrapper, not the caller's handler. Only onFailure, onFinish and
            // onSuccess are forwarded, so the caller never sees a 1010 reply.
            asynClient.post(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ((TextHttpResponseHandler) responseHandler).onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    // The wrapper's own finish runs before the caller's onFinish.
                    super.onFinish();
                    responseHandler.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String responseString) {

                    try {
                        // If the body is not a JSON object, or has no status field, a
                        // JSONException is thrown, and the catch below passes the body to the
                        // caller as an ordinary success.
                        JSONObject jsonObject = new JSONObject(responseString);
                        String status = jsonObject.getString("status");
                        // When the status is 1010, the steps below end the local session, and the
                        // caller's onSuccess is not called.
                        if (status.equals("1010")) {
                            // 用户登录状态失效
                            // 退出环信
                            EMClient.getInstance().logout(true, new EMCallBack() {
                                // The logout callbacks are empty, so the local cleanup below does
                                // not wait for the logout to finish.
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }
                            });


                            // 解绑信鸽推送
                            XGBindTools.Companion.unBindXG(App.getInstance());

                            // 修改 本地 用户信息
                            NXSharedPreferencesUntilTools.INSTANCE.exitLogin();


                            HMBage.setHMBage(AppManager.INSTANCE.currentActivity(), 0);

                            // The dialog uses the activity that AppManager reports as current,
                            // while the inflater below uses the application context.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppManager.INSTANCE.currentActivity(), R.style.custom_dialog);
                            LayoutInflater inflater = LayoutInflater.from(App.getInstance());
                            final View view = inflater.inflate(R.layout.nx_other_login, null);
                            ((TextView) view.findViewById(R.id.message)).setText("用户登录已经失效，请重新登录。");
                            builder.setView(view);
                            // With back and outside touches both disabled, the close button is the
                            // only way to dismiss the dialog.
                            builder.setCancelable(false);
                            final AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(AppManager.INSTANCE.currentActivity(), MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the existing task
                                    // and starts MainActivity as the root of a new one, so the
                                    // back stack from before the expiry is gone.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    AppManager.INSTANCE.currentActivity().startActivity(intent);
                                }
                            });
                            dialog.show();

                        } else {
                            ((TextHttpResponseHandler) responseHandler).onSuccess(statusCode, headers, responseString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((TextHttpResponseHandler) responseHandler).onSuccess(statusCode, headers, responseString);
                    }


                }
            });
        } else {
            // Non-text handlers get the raw reply without any status check.
            asynClient.post(getAbsoluteUrl(url), params, responseHandler);

        }
    }

    /**
     * 同步
     */
    public static void syncHttpPostParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // In synchronous mode the handler's callbacks run on the calling thread instead of being
        // posted to a Looper, and post blocks that thread until the reply is handled, so this
        // belongs off the main thread.
        responseHandler.setUseSynchronousMode(true);
        Log.i("next", "执行同步方法：" + url + ":::" + params.toString());
        // The url goes to the client exactly as given; getAbsoluteUrl is not applied here.
        syncHttpClient.post(url, params, responseHandler);

    }


    /**
     * @return 请求地址，原样返回
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        // Returns the argument unchanged; BASE_URL is not prepended.
        return relativeUrl;
    }


    /**
     * 请求 token
     */
    public static class NxRequestParam {
        /**
         * Package-private, so code in this package reads the parameters straight from the field.
         */
        RequestParams params = new RequestParams();

        public NxRequestParam() {
            // Uses the value stored under the shared-preferences key userToken, or an empty string
            // when nothing is stored.
            params.put("token", SharedPreUtils.getString("userToken", "", App.getInstance()));
        }

    }

}
