/*
 * Receives callbacks from the Tencent XG push SDK. Most results are only logged. A shown
 * notification posts an NXArraveNoticeEvent, and a clicked notification is cancelled by its
 * message id. After a successful registration, the vendor push id for the EMPushType that
 * EMPushHelper reports is forwarded to EMPushHelper, or for HMS a token request is made.
 * Pass-through messages get their custom JSON content checked for a "key" entry.
 */
package com.minebex.jiu_minebex.push;

import android.content.Context;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.minebex.jiu_minebex.bean.NXArraveNoticeEvent;
import com.minebex.jiu_minebex.utils.NXLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
	/**
	 * This is the log tag for every result message this receiver writes.
	 */
	public static final String LogTag = "TPush";


	private void show(Context context, String text) {

	}

	// 通知展示
	// 接收通知之后的回调
	@Override
	public void onNotifactionShowedResult(Context context,
										  XGPushShowedResult notifiShowedRlt) {
		Log.i("next","+++++++++++++++++++++++++++++展示通知的回调");
		// Null arguments return before any event is posted.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// This posts the same event type the Xiaomi and Meizu receivers post, so one subscriber
		// handles arrivals from every channel.
		EventBus.getDefault().post(new NXArraveNoticeEvent());

	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// An errorCode of 0 is treated as success; any other value is logged along with its code.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 设置tag
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		// The tag name is quoted in the log so an empty or space-padded name stays visible.
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 删除tag
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		// Success or failure is told apart by errorCode 0 here too.
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 通知点击回调
	@Override
	public void onNotifactionClickedResult(Context context,
										   XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// The long message id is cast to int, keeping only its low 32 bits, before the
		// notification is cancelled.
		XGPushManager.cancelNotifaction(context,(int)message.getMsgId());
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {

			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除啦。。。。
			// APP自己处理通知被清除后的相关动作

		}

	}

	// 注册
	@Override
	public void onRegisterResult(Context context, int errorCode,
								 XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
			NXLog.info("信鸽注册回调" + message.toString());
			// The push type EMPushHelper reports decides which vendor's id is forwarded.
			EMPushType pushType = EMPushHelper.getInstance().getPushType();
			// 向环信服务器推送deviceId
			switch (pushType){
				case HMSPUSH:
					// 从华为云拿deviceId
					HMSAgent.Push.getToken(new GetTokenHandler() {
						@Override
						public void onResult(int i) {
							NXLog.info("get token: end" + i);
						}
					});
					break;
				case MIPUSH:
					// 从小米拿deviceId
					EMPushHelper.getInstance().onReceiveToken(EMPushType.MIPUSH, MiPushClient.getRegId(context));
					break;
				case MEIZUPUSH:
					// 从魅族拿deviceId
					EMPushHelper.getInstance().onReceiveToken(EMPushType.MEIZUPUSH, PushManager.getPushId(context));
					break;
				// Every other push type forwards nothing.
				default:
					break;
			}

		} else {
			text = message + "注册失败错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Only non-empty custom content is parsed; malformed JSON is printed, and the message is
		// still logged afterwards.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("LC", "++++++++++++++++透传消息");
		// APP自主处理消息的过程...
		Log.d(LogTag, text);
	}

}
