/*
 * Runs the launch screen. It records any deep-link target, stores screen size and density, creates
 * the cache folders, starts a startup request, and then picks a background and the next screen.
 * The startup reply only updates stored values (version info, dictionary version, splash image
 * info) for later use. Navigation does not wait for that reply: checkImage triggers it right away
 * from the stored splash settings. All shared state goes through the SearchPF singleton.
 */
package com.cs.huidecoration;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.cs.decoration.R;
import com.cs.huidecoration.data.DictionaryData;
import com.cs.huidecoration.data.StartData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.CheckAppScreenTask;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.DateUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SDcardUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class WelcomeActivity extends RootActivity {
	private FrameLayout mBgView;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// Runs before navigation is scheduled, so the link's target and id are already stored when
		// the next screen opens.
		openUrlActivity();

		mBgView = (FrameLayout) findViewById(R.id.container);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SearchPF.getInstance().setScreenHeight(dm.heightPixels);
		SearchPF.getInstance().setScreenWidth(dm.widthPixels);
		SearchPF.getInstance().setPhoneDensity(dm.density);
		
		createCacheDir();
		getStartNetData();
		checkImage();
	}

	private void gotoIndexTabActivity(boolean isWait) {
		// A first launch goes straight to the guide; any other launch opens the index tabs after a
		// 2000 ms delay.
		boolean isFirstOpenGuide = SearchPF.getInstance().getIsFirstOpenApp();
		if (isFirstOpenGuide) {
			IntentUtil.redirect(this, GuideActivity.class, true, null);
		} else {
			mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					IntentUtil.redirect(WelcomeActivity.this,
							IndexTabActivity.class, true, null);
				}
			}, 2000);
		}
	}

	
	private void checkImage() {
		if (!SearchPF.getInstance().getAppScreenImageUrl().equals("")) {
			
			// This fixed-width, zero-padded format sorts in time order, so plain string comparison
			// against the stored show and hide times works.
			String currentTime = DateUtil.format(new Date(
					System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
			if (currentTime.compareTo(SearchPF.getInstance()
					.getAppScreenImageHiddenTime()) > 0) {// 消失了
				// Past the hide time: falls back to the default background and clears the stored
				// splash URL and times, so later launches skip this check.
				mBgView.setBackgroundResource(R.drawable.welcome);
				SearchPF.getInstance().setAppScreenImageCheck(true);

				SearchPF.getInstance().setAppScreenImageUrl("");
				SearchPF.getInstance().setAppScreenImageShowTime("");
				SearchPF.getInstance().setAppScreenImageHiddenTime("");

				gotoIndexTabActivity(false);
			} else if (currentTime.compareTo(SearchPF.getInstance()
					.getAppScreenImageShowTime()) < 0) {// 如果未到时间
				mBgView.setBackgroundResource(R.drawable.welcome);
				gotoIndexTabActivity(false);
			} else {
				String screenimg = CheckAppScreenTask
						.getScreenImageCachePath(SearchPF.getInstance()
								.getAppScreenImageUrl());

				// Decoding a large image can run out of memory; catching that keeps navigation
				// going, with no splash background set.
				try {
					@SuppressWarnings("deprecation")
					Drawable d = Drawable.createFromPath(screenimg);
					mBgView.setBackgroundDrawable(d);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				gotoIndexTabActivity(true);
			}
		} else {
			gotoIndexTabActivity(false);
		}
	}

	private void getStartNetData() {

		HashMap<String, Object> indata = new HashMap<String, Object>();
		// The startup request carries the device id, OS version, app version (left out if the
		// package lookup fails) and push token.
		indata.put("devNo",
				((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
						.getDeviceId());
		indata.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 16384);
			indata.put("appVersion", info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		indata.put("apns", SearchPF.getInstance().getPushToken());

		HttpDataManager.getInstance().init(indata, new StartData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						StartData newData = (StartData) data;
						// Packs the version fields into one "@@"-separated string, such as
						// code@@desc@@name@@url@@mustUpdate.
						String appVersion = newData.mVersionCode
								+ "@@"
								+ newData.mVersionDesc
								+ "@@"
								+ newData.mVersionName
								+ "@@"
								+ newData.mUpdateUrl
								+ "@@"
								+ newData.mMustUpdateVersion;
						SearchPF.getInstance().setAppVersion(appVersion);

						// Fetches the dictionary only when the server's version is newer; for
						// example, a server version of 5 against a stored 3 triggers a fetch.
						if (newData.dictVersion > SearchPF.getInstance()
								.getDictVersion()) {
							getDictionaryData(newData.dictVersion);
						}

						// The splash image is fetched only when its URL plus start and end times
						// differ from the last stored combination.
						if (!SearchPF
								.getInstance()
								.getLastAppScreenInfo()
								.equals(newData.mStartImgUrl
										+ newData.mImgStartTime
										+ newData.mImgEndTime)) {
							CheckAppScreenTask.getScreenBitmap(
									newData.mStartImgUrl,
									newData.mImgStartTime,
									newData.mImgEndTime);
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
					}
				});
	}

	private void createCacheDir() {
		// Does nothing without an SD card; any failure while creating folders is printed and
		// ignored.
		if (SDcardUtil.sdcardExists()) {
			try {
				File haodouDir = new File(SearchConfig.APP_CACHE_FILE_PATH);
				if (!haodouDir.exists()) {
					haodouDir.mkdirs();
				}

				File uploadDir = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH);
				if (!uploadDir.exists()) {
					uploadDir.mkdirs();
				}

				// A ".nomedia" file tells Android's media scanner to skip the cache folder.
				File nomedia = new File(haodouDir.getAbsoluteFile()
						+ "/.nomedia");
				if (!nomedia.exists()) {
					nomedia.createNewFile();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getDictionaryData(final int dictVersion) {

		HttpDataManager.getInstance().initDictionary(new DictionaryData(),
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject object) {

						// The new version is stored only on success, so a failed fetch is retried
						// on a later launch while the server's version is still higher.
						SearchPF.getInstance().setDictVersion(dictVersion);

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {

					}

					@Override
					public void error(String status, NetReponseErrorData data) {

					}
				});

	}
	
	private void openUrlActivity() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String host = uri.getHost();
				String path = uri.getPath();
				// The link's host is stored as the target whenever a URI is present, even if no id
				// follows.
				SearchPF.getInstance().putTarget(host);
				// Any path with a slash is expected to be "/<int>"; a path such as "/abc" or "/"
				// saves no tid.
				if (path.contains("/")) {
					try {
						int tid = Integer.parseInt(path.substring(1, path.length()));
						SearchPF.getInstance().putTid(tid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
