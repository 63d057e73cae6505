/*
 * Receives Huawei HMS push callbacks. A non-empty token is handed to EMClient to send to its
 * server, and each push event refreshes the app badge with EMClient's unread chat message count.
 */
package com.minebex.jiu_minebex.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.minebex.jiu_minebex.ui.main.HMBage;
import com.minebex.jiu_minebex.utils.NXLog;

public class HMSPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        NXLog.info("华为获取token" + extras.toString());
        // Null and empty tokens both take the failure branch, so sendHMSPushTokenToServer only
        // ever gets a non-empty token.
        if(token != null && !token.equals("")){
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
            EMClient.getInstance().sendHMSPushTokenToServer(token);
        }else{
            EMLog.e("HWHMSPush", "register huawei hms push token fail!");
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        // A missing id reads as 0; the id and message are only logged.
        int notifyId = extras.getInt("pushNotifyId",0);
        String message = extras.getString("pushMsg");
        Log.i("next", "华为【onEvent】event="+event+"  notifyId="+notifyId+"  message="+message);
        HMBage.setHMBage(context, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

}
