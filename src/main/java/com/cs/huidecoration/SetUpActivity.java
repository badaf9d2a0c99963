/*
 * Settings screen: it shows the size of the image-loader cache directory, lets the user clear it,
 * opens the feedback and about screens, and logs out. onCreate resolves the cache directory into
 * cacheDirStr before addListeners runs, because the size task and the clear task both receive that
 * path. One click listener serves all five clickable views by switching on view id. Logout asks
 * for confirmation, then sends the user id and device details to the server. Only when the server
 * reports success does it reset the stored session values, send the "action_get_tips" broadcast
 * and close the screen.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.CalcuSDCardCacheTask;
import com.talmevan.common.util.ClearSDCardCacheTask;
import com.talmevan.common.util.IntentUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置信息界面
 */
public class SetUpActivity extends RootFragmentActivity {
	private TextView cacheTextView;
	private TextView exitTextView;
	private LinearLayout backLinearLayout;
	private RelativeLayout feedbackRelativeLayout;
	private RelativeLayout aboutRelativeLayout;
	private RelativeLayout clearRelativeLayout;
	/**
	 * Absolute path of the image-loader cache directory; set in onCreate and handed to both cache
	 * tasks.
	 */
	private String cacheDirStr;

	/**
	 * 显示本界面
	 * 
	 * @param context 环境
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, SetUpActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setup);
		// Universal Image Loader resolves this relative path to a cache directory belonging to
		// this app.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"mividor/imageloader/cache");
		cacheDirStr = cacheDir.getAbsolutePath();
		findViews();
		addListeners();
	}

	private void findViews() {
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		feedbackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_feedback);
		aboutRelativeLayout = (RelativeLayout) findViewById(R.id.rl_about_we);
		clearRelativeLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		exitTextView = (TextView) findViewById(R.id.tv_exit);
		cacheTextView = (TextView) findViewById(R.id.tv_cache_value);
		
		// The exit entry is made visible only for a positive stored user id; otherwise it keeps
		// the visibility from the layout.
		if(SearchPF.getInstance().getUserID()>0)
		{
			exitTextView.setVisibility(View.VISIBLE);
		}
	}

	private void addListeners() {

		CalcuSDCardCacheTask calcuSDCardCacheTask = new CalcuSDCardCacheTask(
				new CalcuSDCardCacheTask.resultListener() {

					@Override
					public void onResultListener(final String content) {
						// The label update goes through runOnUiThread, so it runs on the UI thread
						// whichever thread calls the listener.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								cacheTextView.setText(content);
							}
						});

					}
				});
		// The size is worked out from the same directory that clearCache later empties.
		calcuSDCardCacheTask.execute(cacheDirStr);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each case id must match a view registered with this listener at the end of
				// addListeners.
				switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.rl_my_feedback:
					FeedBackActivity.show(SetUpActivity.this);
					break;
				case R.id.rl_about_we:
					IntentUtil.redirect(SetUpActivity.this,
							AboutActivity.class, false, null);
					break;
				case R.id.rl_clear_cache:
					clearCache();
					break;
				case R.id.tv_exit:
					final CommonDialog dialog = new CommonDialog(SetUpActivity.this,
							getString(com.talmevan.common.R.string.app_name), 2);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Button okBtn = dialog.getOkBtn();
					Button cancelButton = dialog.getCancelBtn();
					TextView contentTextView = dialog.getContentTv();
					
					contentTextView.setText("确定退出该账号？");
					okBtn.setText(getString(R.string.ok_label));
					cancelButton.setText(getString(R.string.cancel_label));
					// The dialog is dismissed before Logout starts the network request.
					okBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Logout();
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					break;
				default:
					break;
				}
			}
		};
		backLinearLayout.setOnClickListener(clickListener);
		feedbackRelativeLayout.setOnClickListener(clickListener);
		aboutRelativeLayout.setOnClickListener(clickListener);
		clearRelativeLayout.setOnClickListener(clickListener);
		exitTextView.setOnClickListener(clickListener);
	}

	/**
	 * Asks for confirmation before clearing the cache; cancelling or tapping outside the dialog
	 * only closes it.
	 */
	private void clearCache() {
		final CommonDialog dialog = new CommonDialog(SetUpActivity.this,
				getString(com.talmevan.common.R.string.app_name), 2);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button okBtn = dialog.getOkBtn();
		Button cancelButton = dialog.getCancelBtn();
		TextView contentTextView = dialog.getContentTv();
		contentTextView
				.setText(getString(R.string.more_clear_cache_dialog_msg_label));
		okBtn.setText(getString(R.string.ok_label));
		cancelButton.setText(getString(R.string.cancel_label));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ClearSDCardCacheTask clearSDCardCacheTask = new ClearSDCardCacheTask();
				// The clear runs on the same cacheDirStr that the size task measured.
				clearSDCardCacheTask.execute(cacheDirStr);
				// The label is set to "0 KB" as soon as the clear task starts, without waiting for
				// it to finish.
				cacheTextView.setText("0 KB");
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 退出登录
	 */
	public void Logout() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The stored numeric user id is sent as a string; the exit entry is visible only when this
		// id is positive.
		params.put("id", SearchPF.getInstance().getUserID()+"");
		params.put("devtype", "ANDROID");
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission on Android.
		params.put("devno", tm.getDeviceId());

		HttpDataManager.getInstance().LogoutUser(params, new NetDataResult() {

			@Override
			public void success(NetReponseData outData, JSONObject object) {
				//返回成功后 数据重置
				SearchPF.getInstance().setUserID(-1);
				SearchPF.getInstance().setProjectID(-1);
				SearchPF.getInstance().setLoginUserName("");
				
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
				SearchPF.getInstance().setAssessCount(0);
				SearchPF.getInstance().setAssessTime(0l);
				SearchPF.getInstance().setMsgCount(0);

				// Receivers of "action_get_tips" learn that the session values were just reset.
				Intent AssessIntent = new Intent("action_get_tips");
				sendBroadcast(AssessIntent);

				finish();
			}

			@Override
			public void failed(int statusCode) {
				// Failure and error show the same network message, and no local state changes.
				showToast("登出失败，请检查网络联接");
			}

			@Override
			public void error(String statusText, NetReponseErrorData errorData) {
				showToast("登出失败，请检查网络联接");
			}

			@Override
			public void start() {

			}
		});

	}
	private void showToast(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
