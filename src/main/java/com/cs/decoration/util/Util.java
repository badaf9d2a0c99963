package com.cs.decoration.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.cs.decoration.AppApplication;
import com.cs.decoration.CheckSigninActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.CheckNoticeData;
import com.cs.decoration.data.StartData;
import com.cs.decoration.http.HttpDataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Md5Util;
import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Util {

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Scales a density-independent value (despite the parameter name) by screen density, then adds
	 * 0.5 before the int cast so positive results round to nearest: 3 at density 1.5 gives 4.5 +
	 * 0.5 = 5.0, so the result is 5.
	 */
	public static int dip2px(Context context, float px) {
		float scale = getScreenDensity(context);
		return (int) ((px * scale) + 0.5);
	}

	// cache help
	//头像加载
	public static DisplayImageOptions getAvatarImgOptions(int roleId) {
		// roleId is not read. RGB_565 stores two bytes per pixel and drops alpha, so transparent
		// avatar areas will not stay transparent. Results are cached in both memory and disk.
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defe_avator)
				.showImageOnFail(R.drawable.defe_avator).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return ret;
	}

	//首页头像加载
	public static DisplayImageOptions getHomeImgOptions() {
		// No loading placeholder is set, unlike the other option sets below. Only empty and failed
		// loads fall back to the home avatar drawable.
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.home_defe_avator)
				.showImageOnFail(R.drawable.home_defe_avator).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return ret;
	}

	public static String getHomeOfAvatarImg(String uri, int roleId) {

		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839114";
		} else {
			url = uri;
		}

		return url;

	}

	//图片加载
	public static DisplayImageOptions getDefaultImgOptions() {
		// The same placeholder covers loading, empty URI and failure. IN_SAMPLE_INT lets the
		// loader decode the image downscaled by an integer sample factor to fit the view, which
		// saves memory on large covers.
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default_small)
				.showImageForEmptyUri(R.drawable.cover_default_small)
				.showImageOnFail(R.drawable.cover_default_small)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}
	//图片加载
	public static DisplayImageOptions getBigImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default_big)
				.showImageForEmptyUri(R.drawable.cover_default_big)
				.showImageOnFail(R.drawable.cover_default_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}

	public static String getUriOfAvatarImg(String uri, int roleId) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130838148";
		} else {
			url = uri;
		}

		return url;
	}

	/**
	 * Ignores all state and always returns the same drawable URI.
	 */
	public static String getkefuImg() {
		String url = null;
		   url="drawable://2130839136";

		return url;
	}

	public static String getUriOfNoLoginImg() {
		String url = null;
		url="drawable://2130839318";

		return url;
	}
	public static String getDiaryOfAvatarImg(String uri, int roleId) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130838148";
		} else {
			url = uri;
		}

		return url;
	}
	/**
	 * Because this helper already swaps short values for a drawable URI, an options set's
	 * showImageForEmptyUri image only shows when callers pass the raw URI directly.
	 */
	public static String getUriOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839562";
		} else {
			url = uri;
		}

		return url;
	}

	public static String getUriBigImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839562";
		} else {
			url = uri;
		}

		return url;
	}

	/**
	 * 拨打电话
	 * @param context
	 * @param phoneMobile
     */
	public static void callPhone(Context context, String phoneMobile){
		// The intent is built first, but it only starts when CALL_PHONE is already granted.
		// Otherwise the method returns silently, without asking for the permission or falling back
		// to a dialer. The number is appended to "tel:" without encoding.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneMobile));
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			context.startActivity(intent);
		}
	}

	public static String getHeadOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839086";
		} else {
			url = uri;
		}
		return url;
	}
	public static DisplayImageOptions getHeadImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_no_img)
				.showImageForEmptyUri(R.drawable.head_no_img)
				.showImageOnFail(R.drawable.head_no_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	};

	//头像加载
	public static DisplayImageOptions getTopicHeadImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_topic_head)
				.showImageForEmptyUri(R.drawable.img_topic_head)
				.showImageOnFail(R.drawable.img_topic_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}
	;
	/**
	 * Follows the same null-or-under-5-characters rule as the other URI helpers.
	 */
	public static String getTopicHeadOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839219";
		} else {
			url = uri;
		}
		return url;
	}

	//头像加载
	public static DisplayImageOptions getTopicImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.topic_head)
				.showImageForEmptyUri(R.drawable.topic_head)
				.showImageOnFail(R.drawable.topic_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}
	;
	public static String getTopicOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839475";
		} else {
			url = uri;
		}
		return url;
	}

	public static String getCaseBigOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130838108";
		} else {
			url = uri;
		}
		return url;
	}

	public static DisplayImageOptions getCaseBigImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.case_default_big)
				.showImageForEmptyUri(R.drawable.case_default_big)
				.showImageOnFail(R.drawable.case_default_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}



	public static String getCaseSmallOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130838109";
		} else {
			url = uri;
		}
		return url;
	}

	public static DisplayImageOptions getCaseSmallImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.case_default_small)
				.showImageForEmptyUri(R.drawable.case_default_small)
				.showImageOnFail(R.drawable.case_default_small)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}


	public static String getWorkDefaultOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839379";
		} else {
			url = uri;
		}
		return url;
	}

	public static DisplayImageOptions getWorkDefaultImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_default_img)
				.showImageForEmptyUri(R.drawable.project_default_img)
				.showImageOnFail(R.drawable.project_default_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}

	public static String getAdvertOfImg(String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839557";
		} else {
			url = uri;
		}
		return url;
	}

	//图片加载
	public static DisplayImageOptions getAdvertImgOptions() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.welcome)
				.showImageForEmptyUri(R.drawable.welcome)
				.showImageOnFail(R.drawable.welcome)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}

	//直播头像

	public static String getLiveHeadImg0 (String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839269";
		} else {
			url = uri;
		}
		return url;
	}



	//图片加载
	public static DisplayImageOptions getHeadImg0Options() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.live_head_im)
				.showImageForEmptyUri(R.drawable.live_head_im)
				.showImageOnFail(R.drawable.live_head_im)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}


	public static String getLiveHeadImg1 (String uri) {
		String url = null;
		if (uri == null || uri.trim().length() < 5) {
			url = "drawable://2130839270";
		} else {
			url = uri;
		}
		return url;
	}



	//图片加载
	public static DisplayImageOptions getHeadImg1Options() {
		DisplayImageOptions ret = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.live_head_img1)
				.showImageForEmptyUri(R.drawable.live_head_img1)
				.showImageOnFail(R.drawable.live_head_img1)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		return ret;
	}



	/**
	 * 计算发布的内容返回的时间
	 *
	 * @param createAt
	 * @return
	 */
	public static String getInterval(long createAt) {
		// Both "now" and createAt are read in the default time zone, and the branch order decides
		// the label. The seconds-based buckets are checked first, so a post from 10 minutes ago
		// reads "10分钟前" even across New Year. Any older calendar year after that gets a full date.
		// Same-day posts show whole hours up to 3 (3h59m truncates to 3), then "今天HH:mm".
		// Day-of-year differences of 1, 2–7 and more than 7 pick the next branches.
		Calendar mCalendar = Calendar.getInstance();
		int stemday = mCalendar.get(Calendar.DAY_OF_YEAR);

		int currentDay = getFormatDay(createAt);
		int stemYear = mCalendar.get(Calendar.YEAR);

		int currentYear = getFormatYear(createAt);

		Date mDate = new Date();
		long times = mDate.getTime();
		// 发布时间与当前时间差
		long second = (times - createAt) / 1000;
		String interval = "";
		// Future timestamps clamp to 0 and therefore read "刚刚". Example: 45 s ago reads "半分钟前",
		// and 90 s ago reads "1分钟前".
		if (second <= 0) {
			second = 0;
		}
		if (second <= 5) {
			interval = "刚刚";
		} else if (second < 30) {
			interval = second + "秒以前";
		} else if (second >= 30 && second < 60) {// 秒前
			interval = "半分钟前";
		} else if (second >= 60 && second < 60 * 60) {// 分钟前
			long minute = second / 60;
			interval = minute + "分钟前";
		} else if (stemYear > currentYear) {

			interval = Util.getFormatTime(createAt, "yyyy-MM-dd HH:mm");
		} else if (second >= 60 * 60 && currentDay == stemday) {// 小时前
			long hour = second / 60 / 60;
			if (hour <= 3) {
				interval = hour + "小时前";
			} else {
				interval = "今天" + Util.getFormatTime(createAt, "HH:mm");
			}

		} else if (currentDay + 1 == stemday) {
			interval = "昨天" + Util.getFormatTime(createAt, "HH:mm");
		} else if (stemday - currentDay >= 2 && stemday - currentDay <= 7) {// 天前
			int day = stemday - currentDay;
			interval = day + "天前";
		} else if (stemday - currentDay > 7) {
			interval = Util.getFormatTime(createAt, "MM-dd HH:mm");
		} else {
			// Reached only when createAt is in the same year but falls on a later day-of-year than
			// today, that is, a future day.
			interval = "0";
		}
		return interval;
	}


	/**
	 * 计算结束时间
	 *
	 * @param endAt
	 * @return
	 */
	public static String getEndTime(long endAt) {

		// Counts down to endAt by splitting whole seconds into days, hours and minutes, and omits
		// zero parts. For 90061 s the minutes are 1501, the hours 25 and the days 1, with
		// remainders of 1 hour and 1 minute, giving "1天1时1分". Exactly two days gives just "2天".
		// Any value under 60 s, including negative ones after endAt, prints as seconds.
		Date mDate = new Date();
		long times = mDate.getTime();
		// 结束时间与当前时间差
		long second = (endAt - times) / 1000;

		String tim = "";

		if (second >= 60) {
			long minute = second / 60;
			long hour = minute / 60;
			long minuteSub = minute % 60;
			long day = hour / 24;
			long hourSub = hour % 24;
			if (day > 0) {
				tim = day + "天";
				if (hourSub > 0) {
					tim += hourSub + "时";
				}
				if (minuteSub > 0) {
					tim += minuteSub + "分";
				}
			} else if (hour > 0) {
				tim = hour + "时";
				if (minuteSub > 0) {
					tim += minuteSub + "分";
				}
			} else if (minute > 0) {
				tim = minute + "分";
			}

		} else {
			tim = second + "秒";
		}
		return tim;
	}


	/**
	 * 把发布的返回的时间，进行格式化
	 *
	 * @param createAt
	 * @param parttern
	 * @return
	 */
	public static String getFormatTime(long createAt, String parttern) {
		// A new SimpleDateFormat is built on every call because the class is not thread-safe. The
		// default locale and time zone apply.
		SimpleDateFormat format = new SimpleDateFormat(parttern);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(createAt);

		return format.format(mCalendar.getTime());
	}


	/**
	 * Used only by getInterval and read in the default time zone. Comparing day-of-year values is
	 * only meaningful when both dates share the same year.
	 */
	private static int getFormatDay(long createAt) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(createAt);

		return mCalendar.get(Calendar.DAY_OF_YEAR);
	}


	private static int getFormatYear(long createAt) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(createAt);

		return mCalendar.get(Calendar.YEAR);
	}

	/**
	 * The custom layout is inflated with no parent. Any msg containing "OK" is replaced by a fixed
	 * success text. Otherwise, text before the first "{" goes to tv_info and text between the
	 * first "{" and the first "}" goes to tv_score, so "签到成功{+5}" splits into "签到成功" and "+5".
	 * Without braces, tv_score keeps its layout default.
	 */
	public static void showToast(Context content, String msg){
		View view = LayoutInflater.from(content).inflate(R.layout.toast_show_view, null);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
		if(msg.contains("OK")){
			tv_info.setText("操作成功");
		}else if(msg.contains("{") && msg.contains("}")){
			String info = msg.substring(0, msg.indexOf("{"));
			String score = msg.substring(msg.indexOf("{")+1, msg.indexOf("}"));
			tv_info.setText(info);
			tv_score.setText(score);
		}else{
			tv_info.setText(msg);
		}

		Toast toastStart = new Toast(content);
		WindowManager wm = (WindowManager) content.getSystemService(Context.WINDOW_SERVICE);

		// Anchors the toast to the top and offsets it by two-thirds of the display height,
		// dividing before multiplying. A 1920 px display gives 1920/3*2 = 1280.
		toastStart.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight()/3*2);

		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(view);
		toastStart.show();
	}

	/**
	 * 请求签到通知，失败时关闭页面
	 */
	public static void checkNotice(final Activity context, String usefor) {
		// The uid comes from SearchPF and the device number from the UTDevice id. On success the
		// response is cast to CheckNoticeData, the same type passed in as the parse target, and
		// handed to CheckSigninActivity. Both failure paths finish the calling activity, so
		// callers must expect to be closed.
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("usefor", usefor);
		indata.put("uid", SearchPF.getInstance().getUserID());
		indata.put("devtype", "ANDROID");
		String utdid = UTDevice.getUtdid(context.getApplicationContext());
		indata.put("devno", utdid);
		HttpDataManager.getInstance().getCheckSignin(indata,
				new CheckNoticeData(), new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject obj) {
						CheckNoticeData checkNoticeData = (CheckNoticeData) data;
						CheckSigninActivity.show(context,checkNoticeData);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int resCode) {
						context.finish();
					}

					@Override
					public void error(String errCode, NetReponseErrorData errResult) {
						context.finish();
					}
				});
	}



	/**
	 * The app key that RequestYwimKit passes alongside the login id whenever it creates a kit.
	 */
	private static String OPEN_KEY="YOUR_APP_KEY";

	/**
	 * 初始化云旺，开启云旺登录
	 * @param context
	 */
	public static void LoginYMI(final Context context) {
		// A logged-in user (uid > 0) logs in as "uid@status", for example "123@2", with the
		// uppercase MD5 hex of the uid's decimal text as the password. Anyone else logs in as "a"
		// plus the lowercase MD5 of the device id, with a fixed password.
		String LoginId;
		String LoginPsw;
		// 用于判断用户登录
		if (0 < SearchPF.getInstance().getUserID()) {
			LoginId=String.format("%d@%d", SearchPF.getInstance().getUserID(), SearchPF.getInstance().getLoginUserStatus());
			LoginPsw=Md5Util.md5Encode(SearchPF.getInstance().getUserID()+"").toUpperCase();
		} else {
			LoginId = "a" + Md5Util.md5Encode(UTDevice.getUtdid(context.getApplicationContext())).toLowerCase();
			LoginPsw="mividor";
		}
		// The kit is created and stored on the application before login begins, so other helpers
		// can find it even while login is still pending.
		final YWIMKit mIMKit=RequestYwimKit(context,LoginId);
		final String loginId=LoginId;
		IYWLoginService loginService = mIMKit.getLoginService();
		//如果是自定义用户系统，那么userid就是您所说的伪userid。
		YWLoginParam loginParam = YWLoginParam.createLoginParam(LoginId, LoginPsw);
			loginService.login(loginParam, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				// The check-in message goes out only if SearchPF's stored send record does not
				// already contain this login id. SendDao adds the id only after a successful send.
				// Login errors and progress are ignored.
				if(!SearchPF.getInstance().getSendDao().contains(loginId)){
					SendDao(context,loginId);
				}
			}

			@Override
			public void onError(int arg0, String arg1) {
			}

			@Override
			public void onProgress(int arg0) {
			}
		});
	}


	/**
	 * 全局变量保存yWimKit
	 * @param context
	 * @param LoginId
	 * @return
     */
	public static YWIMKit RequestYwimKit(Context context,String LoginId){
		// Each call fetches a kit for the given login id and replaces whatever AppApplication held
		// before. The cast requires the app's Application class to be AppApplication.
		YWIMKit mIMKit=(YWIMKit) YWAPI.getIMKitInstance(LoginId, OPEN_KEY);
		AppApplication appApplication= (AppApplication) context.getApplicationContext();
		appApplication.PutYwimKit(mIMKit);
		return mIMKit;
	}


	/**
	 * 上报启动信息，成功后登录云旺
	 * @param context
     */
	public static void CheckLoginYMI(final Context context){
		// Reports the device id, OS version, app version name and push token. Only a success
		// response leads to LoginYMI, so IM login waits for the server. Failures and errors are
		// dropped with no retry.
		HashMap<String, Object> indata = new HashMap<String, Object>();
		String utdid = UTDevice.getUtdid(context.getApplicationContext());
		indata.put("devNo", utdid);
		indata.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		PackageInfo packageInfo = null;
		try {
			packageInfo= context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		indata.put("appVersion", packageInfo.versionName);
		indata.put("apns", SearchPF.getInstance().getPushToken());
		HttpDataManager.getInstance().init(indata, new StartData(),
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject obj){
						//打开云旺并登录
						LoginYMI(context);
					}
					@Override
					public void start() {
					}
					@Override
					public void failed(int resCode) {
					}
					@Override
					public void error(String errCode, NetReponseErrorData errResult) {
					}
				});
	}


	/**
	 * 创建客服会话，并开始会话
	 * @param context
     */
	public static void OpenService(Context context){
		// Returns without action until a kit has been stored, which normally happens during
		// LoginYMI. It then opens the kit's chat screen for the fixed service contact that SendDao
		// also uses.
		AppApplication appApplication= (AppApplication) context.getApplicationContext();
		YWIMKit mIMKit = appApplication.GetYwimKit();
		if (mIMKit == null) {
			return;
		}
		EServiceContact contact = new EServiceContact("绘装在线", 162828992);
		//打开接待组会话界面
		Intent intent = mIMKit.getChattingActivityIntent(contact);
		context.startActivity(intent);
	}


	/**
	 * 登出云旺
	 * @param context
     */
	public static void LogoutYMI(Context context){
		// Results are ignored, and the kit stays stored on AppApplication after logout because
		// nothing here clears it.
		AppApplication appApplication= (AppApplication) context.getApplicationContext();
		YWIMKit mIMKit= appApplication.GetYwimKit();
		// 尚未登录过云旺（首次登录）时没有可登出的账号
		if (mIMKit == null) {
			return;
		}
		final YWIMCore imCore= mIMKit.getIMCore();
		IYWLoginService loginService = imCore.getLoginService();
		loginService.logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... objects) {
			}

			@Override
			public void onProgress(int i) {

			}

			@Override
			public void onError(int i, String s) {
			}
		});
	}

	/**
	 * 发送一个消息《签到》
	 * @param context
	 * @param uid
     */
	public static void SendDao(Context context, final String uid){
		// Relies on the kit stored by LoginYMI's RequestYwimKit step. createConversationIfNotExist
		// reuses the existing conversation with the fixed service contact.
		AppApplication appApplication= (AppApplication) context.getApplicationContext();
		final YWIMKit mIMKit = appApplication.GetYwimKit();

		// 发送消息
		YWIMCore im =mIMKit.getIMCore();

		YWMessage message = YWMessageChannel.createTextMessage("签到");
		YWConversationCreater conversationCreater = im.getConversationService().getConversationCreater();
		EServiceContact contact = new EServiceContact("绘装在线", 162828992);
		YWConversation mConversation = conversationCreater.createConversationIfNotExist(contact);

		mConversation.getMessageSender().sendMessage(message, 1, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				// Records the uid only after a successful send. A failed send leaves it
				// unrecorded, so the next successful login tries again.
				SearchPF.getInstance().setSendDao(uid);
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int arg0, String arg1) {
			}
		});




	}

	/**
	 * 判断每天首次登陆
	 */
	public static boolean isDayFirst(){
		//判断是否是当天第一次登录
		long l = System.currentTimeMillis();
		// Formats today in the default time zone and compares it with the stored date string. A
		// mismatch overwrites the stored date, so the first call on a new local day returns true
		// and later calls that day return false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String format1 = format.format(new Date(l));
		if(format1.equals(SearchPF.getInstance().getDayFirstTime())){
			return false;
		}else{
			SearchPF.getInstance().putDayFirstTime(format1);
			return true;
		}
	}

}
