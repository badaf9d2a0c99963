/*
 * Switches one container layout between a running loading animation, a failure message and a
 * no-result message, and can hide it. Each state method first sets the container's clickability on
 * the caller's thread. It then posts a Runnable to the supplied Handler with the same 30 ms delay,
 * so the view changes run on that Handler's thread in call order, and the Handler must belong to
 * the thread that owns these views. The synchronized modifiers cover only the posting, not the
 * posted work, and mIsLoadingFailed changes before the matching views do.
 */
package com.talmevan.common.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevan.common.R;

/**
 * @description 加载中动画显示隐藏的工具
 */
public class LoadingFrameUtil {

	// 切换显示状态前的延迟（毫秒）
	private static final int DELAY_TIME = 30;

	private LinearLayout mLoading;
	private Context mContext;
	private Handler mHandler;
	private boolean mIsLoadingFailed = false;
	private AnimationDrawable mLoadingAnimate;
	private LinearLayout mLoadImageLayout; // 加载中的图片 其父layout
	private LinearLayout mLoadFailedLayout; // 加载失败 其父layout
	private FrameLayout mClickReloadLayout; // 点击屏幕重试 其父layout
	private Button mLoadFailedBtn;
	private TextView mLoadFailedTv;

	public LoadingFrameUtil(Context ctx, LinearLayout loading, Handler handler) {
		mContext = ctx;
		mLoading = loading;
		mHandler = handler;

		// The loading ImageView must exist and hold an AnimationDrawable, or this constructor
		// throws; the other looked-up views are dereferenced later, by the state methods.
		mClickReloadLayout = (FrameLayout) mLoading.findViewById(R.id.clickreload_layout);
		mLoadImageLayout = (LinearLayout) mLoading.findViewById(R.id.loading_animate);
		mLoadFailedLayout = (LinearLayout) mLoading.findViewById(R.id.load_failed);
		ImageView loadingImg = (ImageView) (mLoading.findViewById(R.id.loading_animate_drawable));
		mLoadingAnimate = (AnimationDrawable) loadingImg.getDrawable();
		mLoadFailedBtn = (Button) (mLoading.findViewById(R.id.click2reload));
		mLoadFailedTv = (TextView) (mLoading.findViewById(R.id.loading_failed_text));
		
	}

	/**
	 * Turns true as soon as any failed2load variant is called and false after a showNoResult
	 * variant; loadAnimation, hide and stopAnimation leave it unchanged.
	 */
	public boolean isLoadingFailed() {
		return mIsLoadingFailed;
	}

	public void setLoadingPaddingTop(int padding) {
		// Only the top padding is set; left, right and bottom are reset to 0.
		mLoadImageLayout.setPadding(0, padding, 0, 0);
	}

	public void setfailedPaddingTop(int padding) {
		mLoadFailedLayout.setPadding(0, padding, 0, 0);
	}

	/** 加载动画 */
	public synchronized void loadAnimation() {

		C.Log("xiajia","loadAnimation");
		// Only the failure methods make the container clickable, so taps on it register only while
		// a failure is shown.
		mLoading.setClickable(false);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);
				// The click-to-reload frame is not touched here, so it keeps whatever visibility
				// the previous state left it with.
				load.setVisibility(View.VISIBLE);
				loadFailed.setVisibility(View.GONE);

				mLoadingAnimate.start();
			}

		}, DELAY_TIME);

	}

	public synchronized void failed2load() {

		C.Log("xiajia","failed2load");
		mLoading.setClickable(true);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);						
				load.setVisibility(View.GONE);	
				mClickReloadLayout.setVisibility(View.GONE);
				loadFailed.setVisibility(View.VISIBLE);
				
				// postInvalidate asks both layouts to redraw and may be called from any thread.
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		// Set right away, so isLoadingFailed reports true up to 30 ms before the failure view
		// actually appears.
		mIsLoadingFailed = true;
	}
	public synchronized void failed2load(final String msg) {

		C.Log("xiajia","failed2load has msg " + msg);
		mLoading.setClickable(true);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);
				load.setVisibility(View.GONE);	
				mClickReloadLayout.setVisibility(View.GONE);
				// Only the exact phrase with its full-width comma is replaced, by a newline plus
				// the tap-to-retry phrase; a message without that phrase is shown unchanged. A
				// null msg throws inside the Runnable on the Handler's thread, not in the caller.
				String newmsg = msg.replace("，请稍后重试", "\n点击屏幕重试");
				mLoadFailedTv.setText(newmsg);
				loadFailed.setVisibility(View.VISIBLE);
				
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		mIsLoadingFailed = true;
	}
	
	public synchronized void failed2load(final String msg,final int rid) {

		C.Log("xiajia","failed2load has msg " + msg);
		mLoading.setClickable(true);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);						
				load.setVisibility(View.GONE);	
				mClickReloadLayout.setVisibility(View.GONE);		
				// The message is shown exactly as given, with no phrase substitution.
				mLoadFailedTv.setText(msg);
				loadFailed.setVisibility(View.VISIBLE);
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		mIsLoadingFailed = true;
	}

	
	public synchronized void failed2loadNoImage(final String msg) {

		C.Log("xiajia","failed2load has msg " + msg);
		mLoading.setClickable(true);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);
				load.setVisibility(View.GONE);	
				mClickReloadLayout.setVisibility(View.GONE);
				// Unlike failed2load(String), the replaced phrase has no leading comma and no
				// newline is inserted, so the text stays on one line.
				String newmsg = msg.replace("请稍后重试", "点击屏幕重试");
				mLoadFailedTv.setText(newmsg);
				loadFailed.setVisibility(View.VISIBLE);
				
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		mIsLoadingFailed = true;
	}

	/** 显示无数据态，给出提示 */
	public void showNoResult(String msg) {
		showNoResult(msg,0);
	}
	
	/** 显示无数据态，给出提示 */
	public synchronized void showNoResult(final String msg, int rid) {
		// A no-result state is not a failure: the container stays unclickable, and
		// mIsLoadingFailed is cleared below.
		mLoading.setClickable(false);
		if (rid<=0){
			rid = R.drawable.ic_launcher;
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				C.Log("xiajia","showNoResult");
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);
				load.setVisibility(View.GONE);
				loadFailed.setVisibility(View.VISIBLE);
				mLoadFailedTv.setText(msg);
				
				mClickReloadLayout.setVisibility(View.GONE);
				
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		mIsLoadingFailed = false;
	}

	/** 显示无数据态，给出提示 */
	public synchronized void showNoResultNoImage(final String msg) {
		mLoading.setClickable(false);
		
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				C.Log("xiajia","showNoResult");
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.VISIBLE);
				LinearLayout load = (LinearLayout) mLoading
						.findViewById(R.id.loading_animate);
				LinearLayout loadFailed = (LinearLayout) mLoading
						.findViewById(R.id.load_failed);
				load.setVisibility(View.GONE);
				loadFailed.setVisibility(View.VISIBLE);
				mLoadFailedTv.setText(msg);
				
				mClickReloadLayout.setVisibility(View.GONE);
				
				load.postInvalidate();
				loadFailed.postInvalidate();
			}

		}, DELAY_TIME);
		mIsLoadingFailed = false;
	}
	
	public synchronized void hide() {
		mLoading.setClickable(false);
		// Posted with the same delay as the other state changes, so it runs after any state
		// change posted just before it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only visibility changes here; a running loading animation is not stopped,
				// whereas stopAnimation stops it in the same posted step.
				mLoading.setVisibility(View.GONE);
			}
		}, DELAY_TIME);
	}

	/** Attention !!! 调用时注意具体是否已加载完毕(load or end init) */
	public synchronized void stopAnimation() {
		mLoading.setClickable(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				C.Log("xiajia","stopAnimation");
				mLoadingAnimate.stop();
				mLoading.setVisibility(View.GONE);
			}
		}, DELAY_TIME);
	}
}
