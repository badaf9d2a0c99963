/*
 * Runs the launch screen: it records screen metrics, prepares cache folders, reports device and
 * version data to the server, and then leaves for either an advert screen or the main tabs. On a
 * first launch a ViewPager shows four guide pages followed by the welcome image; otherwise only
 * the welcome image is shown, and a delayed message moves on after two seconds. Both routes end in
 * the same handler, which reads newData, the StartData set by the startup request's success
 * callback. If that request has not answered by then, newData is still null and the app goes
 * straight to the main tabs. Any deep link in the launching intent is first parsed into a target
 * and tid stored in SearchPF.
 */
package com.cs.decoration;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.data.DictionaryData;
import com.cs.decoration.data.StartData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.CheckAppScreenTask;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SDcardUtil;
import com.ta.utdid2.device.UTDevice;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WelcomeActivity extends RootActivity {

	private ViewPager viewPager ;
	private ArrayList<View> views = new ArrayList<View>();/** 滑动的View */
	private ThePagerAdapter adapter;
	/**
	 * Guards the last-page handoff, so repeated scroll-state callbacks on page 4 send the leave
	 * message only once.
	 */
	private boolean isfinsh = true;

	/**
	 * msg.what is ignored; any message leads away from this screen. A start image URL that is
	 * empty or the literal text "null" counts as no advert.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (newData!=null &&  !newData.mStartImgUrl.equals("") && !newData.mStartImgUrl.equals("null")){
				// The {uid} placeholder in the share URL template is filled with the current user
				// ID, so "…?u={uid}" with user 42 becomes "…?u=42".
				String shareUrl = newData.shareUrl.replace("{uid}", ""+ SearchPF.getInstance().getUserID());
				AdvertActivity.show(WelcomeActivity.this, newData.mStartImgUrl, newData.mStartWebUrl,
						shareUrl, newData.shareTitle, newData.shareDigest, newData.shareImage);
			}else {
				IntentUtil.redirect(WelcomeActivity.this, IndexTabActivity.class, true, null);
			}
		}
	};
	private StartData newData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Deep-link data is stored before anything else, so it is in SearchPF before any later
		// screen opens.
		openUrlActivity();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SearchPF.getInstance().setScreenHeight(dm.heightPixels);
		SearchPF.getInstance().setScreenWidth(dm.widthPixels);
		SearchPF.getInstance().setPhoneDensity(dm.density);
		createCacheDir();
		// The startup request starts before the pager is built, so its reply can arrive during the
		// guide or the two-second wait.
		getStartNetData();
		findViews();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed messages so that a closed activity does not launch the next
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void findViews(){
		viewPager = (ViewPager)findViewById(R.id.guide_vp);
		/***第一次进入应用时打开导图**/
		boolean isFirstOpenApp = SearchPF.getInstance().getIsFirstOpenApp();
		if (isFirstOpenApp){
			View viewOne = getLayoutInflater().inflate(R.layout.guide_one,null);
			ImageView titleOne = (ImageView) viewOne.findViewById(R.id.guide_img);
			titleOne.setImageResource(R.drawable.guide_one);
			views.add(viewOne);
			View viewTwo = getLayoutInflater().inflate(R.layout.guide_one,null);
			ImageView titleTwo = (ImageView) viewTwo.findViewById(R.id.guide_img);
			titleTwo.setImageResource(R.drawable.guide_2);
			views.add(viewTwo);
			View viewThree = getLayoutInflater().inflate(R.layout.guide_one,null);
			ImageView titleThree = (ImageView) viewThree.findViewById(R.id.guide_img);
			titleThree.setImageResource(R.drawable.guide_three);
			views.add(viewThree);
			View viewfour = getLayoutInflater().inflate(R.layout.guide_one,null);
			ImageView titlefour = (ImageView) viewfour.findViewById(R.id.guide_img);
			TextView openTextView = (TextView)viewfour.findViewById(R.id.tv_open_app);
			// Only the fourth guide page shows the open button.
			openTextView.setVisibility(View.VISIBLE);
			titlefour.setImageResource(R.drawable.guide_four);
			openTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 4 is the welcome page added after the four guides, so this jumps to
					// the last page and triggers the handoff in onPageScrollStateChanged.
					viewPager.setCurrentItem(4);
				}
			});
			views.add(viewfour);
		}else{
			Message msg = new Message();
			msg.what = 1;
			// Returning users see only the welcome page, and the handoff fires after 2000 ms.
			handler.sendMessageDelayed(msg, 2000);
		}
		// The welcome page is always added last: it is index 4 on a first launch and index 0
		// otherwise.
		View viewfive = getLayoutInflater().inflate(R.layout.guide_one,null);
		ImageView titlefive = (ImageView) viewfive.findViewById(R.id.guide_img);
		titlefive.setImageResource(R.drawable.welcome);
		views.add(viewfive);
		adapter = new ThePagerAdapter(this,views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// Only a first launch has an index 4, so this fires only on the guide route;
				// isfinsh keeps further state changes on that page from queuing more messages.
				if (viewPager.getCurrentItem() == 4 && isfinsh){
					// The first-launch flag is cleared as soon as the last page is reached, so the
					// guide is not shown again even if the app closes during the 1000 ms wait.
					SearchPF.getInstance().setIsFirstOpenApp(false);
					Message msg = new Message();
					msg.what = 1;
					isfinsh = false;
					handler.sendMessageDelayed(msg, 1000);
				}

			}
		});

	}

	/**
	 * While the first-launch flag is set this opens the guide screen; otherwise it makes the same
	 * advert-or-tabs choice as the handler after 2000 ms.
	 */
	private void gotoIndexTabActivity(boolean isWait) {
		boolean isFirstOpenGuide = SearchPF.getInstance().getIsFirstOpenApp();
		if(isFirstOpenGuide) {
			IntentUtil.redirect(this, GuideActivity.class, true, null);
		} else {
			// The field is replaced by a plain Handler here, so the removeCallbacksAndMessages
			// call in onDestroy then clears this Runnable rather than the first handler's
			// messages.
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (newData!=null && !newData.mStartImgUrl.equals("") && !newData.mStartImgUrl.equals("null")){
						String shareUrl = newData.shareUrl.replace("{uid}", ""+SearchPF.getInstance().getUserID());
						AdvertActivity.show(WelcomeActivity.this, newData.mStartImgUrl, newData.mStartWebUrl,
								shareUrl,  newData.shareTitle, newData.shareDigest, newData.shareImage);
					}else {
						IntentUtil.redirect(WelcomeActivity.this, IndexTabActivity.class, true, null);
					}
				}
			}, 2000);
		}
	}

	/**
	 * app启动时提交的数据
	 */
	private void getStartNetData(){
		final HashMap<String,Object> indata = new HashMap<>();
		// The device ID from UTDevice is sent as devNo.
		final String utdid= UTDevice.getUtdid(getApplicationContext());
		indata.put("devNo", utdid);
		indata.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		String versionName;
		// If the package lookup fails, appVersion is left out of the request and the rest is still
		// sent.
		try {
			versionName = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
			indata.put("appVersion", versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String deviceToken = SearchPF.getInstance().getPushToken();
		indata.put("apns", deviceToken);
		HttpDataManager.getInstance().init(indata, new StartData(), new NetDataResult() {
			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject object){
				newData = (StartData) data;
				// Five version fields are joined with "@@" into one stored string; code 12, desc
				// "fix", name "1.2", update URL u and must-update 10 give "12@@fix@@1.2@@u@@10".
				String appVersion = newData.mVersionCode + "@@" + newData.mVersionDesc + "@@" + newData.mVersionName +"@@" + newData.mUpdateUrl + "@@" + newData.mMustUpdateVersion;
				SearchPF.getInstance().setAppVersion(appVersion);
				SearchPF.getInstance().putString("openedProvince",newData.openedProvince);
				/**判断当前本地字典版本**/
				if (newData.dictVersion > SearchPF.getInstance().getDictVersion()){
					// A newer server dictionary version triggers a download; the stored version is
					// raised only when that download succeeds.
					getDictionaryData(newData.dictVersion);
				}
				// The stored screen info is compared with the image URL, start time and end time
				// concatenated, so a change in any of the three fetches the start-screen image
				// again.
				if (!SearchPF.getInstance().getLastAppScreenInfo().equals(newData.mStartImgUrl + newData.mImgStartTime + newData.mImgEndTime)){
					CheckAppScreenTask.getScreenBitmap(newData.mStartImgUrl,newData.mImgStartTime, newData.mImgEndTime);
				}

			}

			// Failures and errors are ignored; newData stays null, and the handler falls back to
			// the main tabs.
			@Override
			public void failed(int code) {

			}

			@Override
			public void error(String errorString, NetReponseErrorData errorData) {

			}

		});
	}

	/**
	 * 创建图片缓存和上传图片缓存的文件夹
	 */
	private void createCacheDir() {
		boolean sdcardExist = SDcardUtil.sdcardExists();
		// Without an SD card no folders are created.
		if (sdcardExist) {
			try {
				File f = new File(SearchConfig.APP_CACHE_FILE_PATH);
				if (!f.exists()) {
					File dir = new File(f.getAbsolutePath());
					dir.mkdirs();
				}

				// 创建图片上传缓存文件夹
				File f2 = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH);
				if (!f2.exists()) {
					File dir = new File(f2.getAbsolutePath());
					dir.mkdirs();
				}

				// A .nomedia file in the cache folder keeps the Android media scanner from listing
				// cached images in galleries.
				File nomediaFile = new File(f.getAbsoluteFile() + "/.nomedia");
				if (!nomediaFile.exists()) {
					nomediaFile.createNewFile();
				}

			} catch(Exception e) {
				// A failure in any step is printed, and the remaining steps are skipped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拉取字典内容
	 */
	public void getDictionaryData(final int dictVersion){
		HttpDataManager.getInstance().initDictionary(new DictionaryData(), new NetDataResult() {
			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject object) {
				// Saves the version passed in from StartData rather than a value from the reply,
				// and only on success, so a failed fetch is retried on the next launch while the
				// server version is still higher.
				SearchPF.getInstance().setDictVersion(dictVersion);
			}

			@Override
			public void failed(int code) {

			}

			@Override
			public void error(String errorString, NetReponseErrorData errorData) {

			}
		});
	}

	/**
	 * 读取启动链接中的目标和tid
	 */
	private  void openUrlActivity(){
		Intent intent = getIntent();
		if (intent != null){
			Uri uri = intent.getData();
			if (uri != null){
				// The host is stored as the target even when the path carries no tid.
				String handHaodouSchameHost = uri.getHost();
				String path = uri.getPath();
				SearchPF.getInstance().putTarget(handHaodouSchameHost);
				// The path is expected to look like "/123". Any path containing "/" is parsed from
				// its second character; a path that is not a number, or a null path, is ignored.
				if (path != null && path.contains("/")){
					try {
						// A path such as "/12/3" becomes "12/3", which fails to parse, so no tid
						// is stored.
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
