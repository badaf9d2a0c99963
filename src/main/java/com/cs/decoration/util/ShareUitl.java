/*
 * Builds a bottom share sheet in code and sends a web page to WeChat chat, WeChat Moments, QQ or
 * Qzone. All three public entry points go through showDialog. Tapping a channel closes the sheet
 * and calls share, which reads the Bundle and hands off to shareToWeixin or shareToQQ. A
 * successful send calls shareStatis to log the share on the server. The QQ listener is kept in a
 * field so that the hosting activity's onActivityResult can route the QQ result back through this
 * same object.
 */
package com.cs.decoration.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.AppApplication;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.wxapi.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享：从底部弹出分享面板（微信好友、微信朋友圈、QQ好友、QQ空间），把网页分享出去，并向服务器记一次分享。
 * Bundle 里读：title 标题、desc 描述、url 链接、cover 缩略图地址；
 * datatype（或 type）分享的内容类型、dataid（或 targetid）内容 ID，用于分享统计。
 * QQ 的分享结果经页面的 onActivityResult 回到这里。
 */
public class ShareUitl {
	/**
	 * Channel codes choose the send path and are also sent as the channel value in the share log.
	 */
	private static final int CHANNEL_WEIXIN = 1;
	private static final int CHANNEL_WEIXIN_TIMELINE = 2;
	private static final int CHANNEL_QQ = 3;
	private static final int CHANNEL_QZONE = 4;
	// 微信缩略图边长
	private static final int THUMB_SIZE = 120;

	/**
	 * Listener of the most recent QQ or Qzone share. It stays null until one starts, and
	 * onActivityResult does nothing while it is null.
	 */
	private IUiListener mQQListener;

	public void shareDialog(Context context, Bundle bundle) {
		showDialog(context, bundle, null);
	}

	/**
	 * 与 shareDialog 相同，分享内容类型和 ID 写在 type、targetid 里
	 */
	public void shareShowDialog(Context context, Bundle bundle) {
		showDialog(context, bundle, null);
	}

	/**
	 * 签到页的分享：面板关闭后结束登记在 AppApplication 里的签到页
	 */
	public void shareCheckDialog(final Context context, Bundle bundle) {
		// The dismiss listener runs however the sheet closes: after a channel tap, on Cancel, or
		// on a touch outside.
		showDialog(context, bundle, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((AppApplication) context.getApplicationContext()).exitPayActivity();
			}
		});
	}

	/**
	 * Must be called from the hosting activity's onActivityResult, or the QQ callbacks never reach
	 * mQQListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mQQListener != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
		}
	}

	private void showDialog(final Context context, final Bundle bundle,
			DialogInterface.OnDismissListener onDismissListener) {
		// The sheet is built without a layout file: a title row, four channel rows each preceded
		// by a divider, an 8 dp grey gap, then Cancel.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);

		TextView titleTv = createItem(context, "分享到", 14, Color.GRAY);
		panel.addView(titleTv);

		String[] names = { "微信好友", "微信朋友圈", "QQ好友", "QQ空间" };
		final int[] channels = { CHANNEL_WEIXIN, CHANNEL_WEIXIN_TIMELINE, CHANNEL_QQ, CHANNEL_QZONE };
		for (int i = 0; i < names.length; i++) {
			// The channel is copied into a final local so each row's click listener keeps its own
			// value.
			final int channel = channels[i];
			TextView item = createItem(context, names[i], 16, Color.rgb(0x33, 0x33, 0x33));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is closed before the share starts, so in shareCheckDialog the
					// dismiss listener runs first.
					dialog.dismiss();
					share(context, bundle, channel);
				}
			});
			panel.addView(divider(context));
			panel.addView(item);
		}
		TextView cancelTv = createItem(context, "取消", 16, Color.rgb(0x99, 0x99, 0x99));
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = dp(context, 8);
		View gap = new View(context);
		gap.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		panel.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 8)));
		panel.addView(cancelTv);

		dialog.setContentView(panel);
		dialog.setCanceledOnTouchOutside(true);
		if (onDismissListener != null) {
			dialog.setOnDismissListener(onDismissListener);
		}
		// Window settings follow setContentView. The sheet is pinned to the bottom at full width,
		// and the window background is transparent so only the white panel shows.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}

	private TextView createItem(Context context, String text, int sp, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		// Each row is a fixed 48 dp high.
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
		return tv;
	}

	private View divider(Context context) {
		View line = new View(context);
		line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		// The divider height is 1 raw pixel, not 1 dp.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return line;
	}

	private int dp(Context context, float value) {
		// Converts dp to pixels by the display density and truncates the result, e.g. 8 dp at
		// density 2.0 gives 16 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	private void share(Context context, Bundle bundle, int channel) {
		String title = bundle.getString("title");
		String desc = bundle.getString("desc");
		// When title is null or empty, the description is used as the title.
		if (TextUtils.isEmpty(title)) {
			title = desc;
		}
		String url = bundle.getString("url");
		String cover = bundle.getString("cover");
		// Content type and id come from datatype/dataid when present, else from type/targetid.
		// Bundle.getInt gives 0 when neither key exists.
		int datatype = bundle.containsKey("datatype") ? bundle.getInt("datatype") : bundle.getInt("type");
		int dataid = bundle.containsKey("dataid") ? bundle.getInt("dataid") : bundle.getInt("targetid");
		// Without a URL there is only a toast: nothing is sent and nothing is logged.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(context, "没有可分享的链接", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (channel) {
		case CHANNEL_WEIXIN:
		case CHANNEL_WEIXIN_TIMELINE:
			shareToWeixin(context, title, desc, url, cover, channel, datatype, dataid);
			break;
		case CHANNEL_QQ:
		case CHANNEL_QZONE:
			shareToQQ(context, title, desc, url, cover, channel, datatype, dataid);
			break;
		}
	}

	private void shareToWeixin(final Context context, final String title, final String desc,
			final String url, final String cover, final int channel, final int datatype, final int dataid) {
		// The API object is created and registered with the app id on every share. If WeChat is
		// not installed, nothing further runs.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
		api.registerApp(Constants.APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		// A Handler on the main looper lets the worker thread post the toast and the share log
		// back to the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		// 缩略图要先下载，放到后台线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = desc;
				msg.thumbData = getThumbData(context, cover);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A millisecond timestamp gives each request its own transaction string.
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				// Moments for CHANNEL_WEIXIN_TIMELINE; every other channel goes to the one-to-one
				// chat scene.
				req.scene = channel == CHANNEL_WEIXIN_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				// The share is logged as soon as sendReq reports the request handed off. No later
				// WeChat response is handled in this class.
				final boolean sent = api.sendReq(req);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (sent) {
							shareStatis(channel, datatype, dataid);
						} else {
							Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void shareToQQ(final Context context, String title, String desc, String url, String cover,
			final int channel, final int datatype, final int dataid) {
		// The QQ SDK calls here take an Activity, so any other context only shows the failure
		// toast.
		if (!(context instanceof Activity)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Activity activity = (Activity) context;
		// One Tencent instance is shared through AppApplication and created lazily on the first QQ
		// or Qzone share.
		if (AppApplication.mTencent == null) {
			AppApplication.mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", context.getApplicationContext());
		}
		// This replaces any earlier listener, so only the latest QQ share's result is reported and
		// logged.
		mQQListener = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				shareStatis(channel, datatype, dataid);
			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
		};
		Bundle params = new Bundle();
		// QQ takes a single image URL. Qzone takes a list, which is sent empty when there is no
		// cover.
		if (channel == CHANNEL_QQ) {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
			if (!TextUtils.isEmpty(cover)) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, cover);
			}
			AppApplication.mTencent.shareToQQ(activity, params, mQQListener);
		} else {
			params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
			params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);
			params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
			ArrayList<String> images = new ArrayList<String>();
			if (!TextUtils.isEmpty(cover)) {
				images.add(cover);
			}
			params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
			AppApplication.mTencent.shareToQzone(activity, params, mQQListener);
		}
	}

	// 缩略图：封面图缩到 120x120 压成 JPEG；没有封面或下载失败时用应用图标
	private byte[] getThumbData(Context context, String cover) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(cover)) {
			// Loads the cover synchronously, which is why the WeChat path calls this on a worker
			// thread. A null result falls back to the app icon.
			bitmap = ImageLoader.getInstance().loadImageSync(cover, new ImageSize(THUMB_SIZE, THUMB_SIZE));
		}
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
		}
		if (bitmap == null) {
			return null;
		}
		// The image is stretched to exactly 120×120 whatever its aspect ratio, then encoded as
		// JPEG at quality 85.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	// 向服务器记一次分享，结果不用
	private void shareStatis(int channel, int datatype, int dataid) {
		// Every value is sent as a string; uid is whatever SearchPF.getInstance().getUserID()
		// holds at that moment.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("datatype", "" + datatype);
		params.put("dataid", "" + dataid);
		params.put("channel", "" + channel);
		HttpDataManager.getInstance().shareStatis(params, null);
	}
}
