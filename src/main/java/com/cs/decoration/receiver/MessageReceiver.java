/*
 * Receives push SDK callbacks and turns them into app state. Shown notifications are saved through
 * NotificationService and then announced by two broadcasts. Clicks and registration results are
 * written into the SearchPF singleton, while tag, unregister and pass-through results are only
 * logged. The callbacks share no state except the reusable list-refresh intent, and each one reads
 * its own payload, mostly the JSON custom content. getMsgNum offers a pull path: it asks the
 * server for counters and broadcasts them under the same tips action the shown-notification
 * handler uses.
 */
package com.cs.decoration.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.decoration.data.TipsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是用于接收通知的信鸽功能的广播接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * Built once per receiver instance and broadcast after each saved notification; it carries
	 * only the action, no extras.
	 */
	private Intent intent = new Intent("com.cs.decoration.UPDATE_LISTVIEW");

	private void show(Context context, String text) {
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		String CustomContent = notifiShowedRlt.getCustomContent();
		try {
			// Null custom content is parsed as an empty object, so the target check simply fails.
			// A parse error is printed, and the notification is still saved below.
			JSONObject json = new JSONObject(CustomContent != null ? CustomContent : "{}");
			String target = json.optString("target", "");
			if (target.equals("owner_todo")) {
				int tid = json.optInt("todo_count", 0);
				SearchPF.getInstance().setAssessCount(tid);
				SearchPF.getInstance().setAssessTime(0L);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt
				.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		// Records when the notification was shown, to the second, using the device's default time
		// zone and locale.
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime()));
		// notificationService是自己对存储的管理类
		NotificationService.getInstance(context).save(notific);
		// Both broadcasts are sent only after save returns. The tips broadcast here has no extras,
		// unlike the one getMsgNum sends with counters.
		context.sendBroadcast(intent);
		Intent AssessIntent = new Intent("action_get_tips");
		context.sendBroadcast(AssessIntent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success, as in the other result callbacks; any other code is appended
		// to the logged text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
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
		String CustomContent = message.getCustomContent();
		// Clicks without custom content return here and leave the stored target and tid untouched.
		if (CustomContent == null || CustomContent.length() == 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject(CustomContent);
			String target = json.optString("target", "");
			// Both values are written on every click whose content parses, with target defaulting
			// to empty and tid to -1. A stale tid from an earlier click is therefore never paired
			// with a new target.
			int tid = json.optInt("tid", -1);
			SearchPF.getInstance().putTarget(target);
			SearchPF.getInstance().putTid(tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 注册结果
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only a successful registration stores the token; a failure keeps whatever token was
		// stored before.
		if (errorCode == 0) {
			// 在这里拿token
			text = message + "注册成功";
			String token = message.getToken();
			SearchPF.getInstance().putPushToken(token);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is also true for a missing key, so getString below is not reached when
				// "key" is absent.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, "sa:" + customContent);
	}

	private void getMsgNum(final Context context) {
		// Skips the request entirely when the stored user id is not above 0.
		if (SearchPF.getInstance().getUserID() > 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("uid", SearchPF.getInstance().getUserID());
			HttpDataManager.getInstance().getTips(map, new TipsData(),
					new NetDataResult() {

						@Override
						public void start() {

						}

						@Override
						public void success(NetReponseData result, JSONObject obj) {
							// The result is cast to TipsData, the type passed to getTips as the
							// response template. Its three counters become extras under msgCount,
							// assessCount and reserverCount.
							TipsData data = (TipsData) result;
							Bundle bundle = new Bundle();
							bundle.putInt("msgCount", data.mMsgCount);
							bundle.putInt("assessCount", data.mAssessCount);
							bundle.putInt("reserverCount", data.mReserveCount);
							Intent intent = new Intent("action_get_tips");
							intent.putExtras(bundle);
							context.sendBroadcast(intent);
						}

						// Failures and errors send no broadcast.
						@Override
						public void failed(int result) {

						}

						@Override
						public void error(String title,
								NetReponseErrorData handerError) {

						}
					});
		}
	}
}
