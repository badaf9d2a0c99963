/*
 * Application class that sets up process-wide services when the process starts and tracks groups
 * of activities. onCreate stores the application context statically, creates two activity stacks,
 * configures the global ImageLoader and creates the Tencent instance. It initialises the IM
 * helpers only in the main process, never in the TCMS service process. Activities can be pushed to
 * a tab stack or a "Pai" stack and popped as a group, or added to a plain list that
 * exitPayActivity finishes together.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.wxlib.util.SysUtil;
import com.cs.decoration.sample.CustomSampleHelper;
import com.cs.decoration.sample.LoginSampleHelper;
import com.cs.decoration.util.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talmevan.common.CommonApplication;
import com.talmevan.common.baseData.ActivityStackData;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AppApplication extends CommonApplication {
	/**
	 * Application context set in onCreate and set again in mustRunFirstInsideApplicationOnCreate;
	 * it is read statically elsewhere.
	 */
	public static Context sContext;
	public final String APP_KEY = "YOUR_APP_KEY";
	public static Tencent mTencent;
	private ActivityStackData mTabActivityStack;
	private ActivityStackData mPaiActivityStack;
	/**
	 * Activities of the pay flow. BuyGiftsActivity clears this list and then adds itself.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

		sContext = this.getApplicationContext();

		mTabActivityStack = new ActivityStackData();
		mPaiActivityStack = new ActivityStackData();

		initImageLoader(AppApplication.sContext);

		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
		// 使用已抽取的方法初始化自定义消息订制与登陆Sample
		if (!mustRunFirstInsideApplicationOnCreate()) {
			if (SysUtil.isMainProcess(this)) {
				CustomSampleHelper.initCustom();
				LoginSampleHelper.getInstance().initSDK_Sample(this);
				YWAPI.enableSDKLogOutput(true);
			}
		}
	}

	/**
	 * Returns true only in the TCMS service process, so onCreate skips all IM setup there.
	 */
	private boolean mustRunFirstInsideApplicationOnCreate() {
		// 必须初始化 SysUtil
		SysUtil.setApplication(this);
		sContext = AppApplication.this.getApplicationContext();
		// 判断是否TCMS进程
		if (SysUtil.isTCMSServiceProcess(sContext)) {
			return true;
		}
		return false;
	}

	/**
	 * IM kit stored through PutYwimKit; it is null until then.
	 */
	private YWIMKit mYwimKit;

	public void PutYwimKit(YWIMKit imKit) {
		mYwimKit = imKit;
	}

	public YWIMKit GetYwimKit() {
		// Falls back to the login helper's kit while none has been stored.
		return mYwimKit != null ? mYwimKit : LoginSampleHelper.getInstance().getIMKit();
	}

	public void exitPai() {
		mPaiActivityStack.popAll();
	}

	public void addPaiActivity(Activity activity) {
		mPaiActivityStack.push(activity);
	}

	public void addTabActivity(Activity activity) {
		mTabActivityStack.push(activity);
	}

	public void exit() {
		mTabActivityStack.popAll();
	}

	/**
	 * True if the base class counts any live activity or the tab stack is non-empty. The null
	 * check covers calls made before onCreate has created the stack.
	 */
	public boolean isHasActivityAlive() {
		return getActivityNum() > 0 || (mTabActivityStack == null ? false : mTabActivityStack.getSize() > 0);
	}

	/**
	 * Must run once before any ImageLoader.getInstance() call displays images; onCreate does this
	 * at startup.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "mividor/imageloader/cache");
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Runs image loading threads below normal priority so decoding competes less with the UI
		// thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size per image in the memory cache.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCache(new UnlimitedDiskCache(cacheDir));
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(60 * 1024 * 1024); // 60 MiB
		// LIFO order loads the most recently requested image first, which suits rows scrolled into
		// view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); // Remove for release app
		ImageLoader.getInstance().init(config.build());
		L.writeDebugLogs(true);
	}

	/**
	 * Only forgets the tracked activities; it does not finish them.
	 */
	public void clearActivity() {
		mList.clear();
	}

	public void addPayActivity(Activity activity) {
		mList.add(activity);
	}

	public void exitPayActivity() {
		try {
			// Finishes each tracked activity; the entries stay in the list until clearActivity is
			// called.
			for (Activity activity : mList) {
				if (activity != null){
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
