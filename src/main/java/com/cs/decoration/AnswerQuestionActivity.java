/*
 * Shows one question and a paged list of its answers. The caller passes the question id and answer
 * count as intent extras. After the views are bound, the first page of 10 is requested. Each
 * successful reply fills the header with the asker's name, avatar, time and text, updates the
 * title count and the stick flag, and appends that page's answers to mList, which the adapter
 * shares. Pull-up asks for the page after the last one loaded, pull-down only ends the refresh
 * state, and onRestart clears the list and reloads from page 1.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyAnswerListAdapter;
import com.cs.decoration.data.AnswerListData;
import com.cs.decoration.data.AnswerListInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AnswerQuestionActivity extends TemplateRootActivity {
	/**
	 * Question id from the "Id" extra; it is sent with every page request and passed to
	 * AnswerActivity.
	 */
	private int id;
	/**
	 * Starts as the count the caller passed and is replaced by the server's reply count on each
	 * successful load.
	 */
	private int answerNumber;
	private int uid;
	/**
	 * Stick flag from the latest reply, forwarded to the adapter.
	 */
	private int canstick;
	/**
	 * Question text from the latest successful reply; it stays null until the first page arrives
	 * and is handed to AnswerActivity when the header is tapped.
	 */
	private String askContext;
	private PullToRefreshListView mRefreshView;
	private LoadingFrameUtil mLoadingUtil;
	private ImageView headImageView;
	private TextView userTextView,timeTextView,titeTextView;
	private LinearLayout answerLinearLayout;
	private ListView mListView;
	private MyAnswerListAdapter answerListAdapter;
	/**
	 * The same list object is given to the adapter. Pages are appended to it, and it is emptied
	 * only in onRestart.
	 */
	private ArrayList<AnswerListData> mList = new ArrayList<AnswerListData>();
	private DisplayImageOptions headOptions;
	private int canreply = 1;// 可对回答进行回复，(0-不可以，1-可以)
	/**
	 * pageIndex is the last page confirmed by a reply (see getAnswerData); pageSize is the last
	 * size requested.
	 */
	private int  pageIndex,pageSize;
	
	/**
	 * Packs the extras "Id" and "answerNumber" that onActivityCreate reads back; a missing extra
	 * reads as 0.
	 */
	public static void show(Context context, int id,int answerNumber) {
	    Bundle bundle = new Bundle();
	    bundle.putInt("Id",id);
	    bundle.putInt("answerNumber",answerNumber);
	    IntentUtil.redirect(context, AnswerQuestionActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_question_answer_info);
		id = getIntent().getIntExtra("Id",0);
		answerNumber = getIntent().getIntExtra("answerNumber",0);
		// Until the first reply arrives, the title shows the count the caller supplied.
		setMiddleTitle(answerNumber+"条回答");
		// findViews must run before initViews, because initViews uses mListView and its first
		// request uses mLoadingUtil.
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		headImageView = (ImageView) findViewById(R.id.iv_me_img);
		userTextView = (TextView) findViewById(R.id.tv_ask_name);
		timeTextView  = (TextView) findViewById(R.id.tv_ask_time);
		titeTextView = (TextView) findViewById(R.id.tv_ask_tite);
		answerLinearLayout = (LinearLayout) findViewById(R.id.ll_we_question);
		
		RefreshListViewLayout refreshListView = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = refreshListView.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		// With the arguments false and true, image loading pauses only during flings, not during
		// ordinary touch scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));// 快速滑动时暂停加载图片
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector); // 去掉默认点击背景
		mLoadingUtil = refreshListView.mLoadingUtil;
		
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads nothing. It only closes the refresh header, re-enables both
				// directions and stops the animation.
				mRefreshView.onRefreshComplete();
				mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
				mLoadingUtil.stopAnimation();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				 // Asks for the page after the last one loaded: after page 2 succeeds, pageIndex
				 // is 2, so this requests page 3.
				 getAnswerData(pageIndex+1, pageSize);
			}
		});
	}

	private void initViews() {
		// User id from stored preferences; when it is 0 or less, getAnswerData sends no request.
		uid = SearchPF.getInstance().getUserID();
		answerListAdapter = new MyAnswerListAdapter(this,mList);
		mListView.setAdapter(answerListAdapter);
		answerListAdapter.setUserId(uid);
		// The first load is always page 1 with 10 items.
		getAnswerData(1,10);
	}

	private void addListeners() {
		answerLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the answer screen for this question; askContext is null if no page has
				// loaded yet.
				AnswerActivity.show(AnswerQuestionActivity.this,id,askContext);
			}
		});
	}
	
	/**
	 * Until a reply arrives only the pages before this one count as loaded, so a pull-up after a
	 * failed or skipped request asks for the same page again.
	 */
	public void getAnswerData(final int pageIndex,int pageSize){
		// Example: a call with page 3 sets the field to 2 here, and a successful reply raises it
		// back to 3.
		mLoadingUtil.loadAnimation();
		this.pageIndex = pageIndex - 1;
		this.pageSize = pageSize;
		// Without a positive user id nothing is fetched; the else branch only stops the animation.
		if(uid>0){
			HashMap<String, Object> indata = new HashMap<String, Object>();
			indata.put("id", id);
			indata.put("uid", uid);
			indata.put("pageIndex",pageIndex);
			indata.put("pageSize",pageSize);
			final AnswerListInfoData answerListData = new AnswerListInfoData();
			HttpDataManager.getInstance().getAnswerListInfo(indata, answerListData, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject json) {
					AnswerListInfoData answerListData = (AnswerListInfoData)data;
					// Uses the final parameter captured by the callback, so the loaded page is
					// committed only on success.
					AnswerQuestionActivity.this.pageIndex = pageIndex;
					String headImg = answerListData.getUseravatar();
					userTextView.setText(answerListData.getUserName());
					askContext = answerListData.getMsgtxt();
					answerNumber = answerListData.getReplycount();
					setMiddleTitle(answerNumber+"条回答");
					canreply = answerListData.getCanreply();//判断是否可以回答
					canstick = answerListData.getCanstick();
					answerListAdapter.setCanstick(canstick);
					// Formats the creation time to minute precision with a 24-hour clock.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String sDateTime = sdf.format(answerListData.getCreatetime());
					timeTextView.setText(sDateTime);
					titeTextView.setText(answerListData.getMsgtxt());
					// The avatar is loaded only for a non-empty path; otherwise the image view
					// keeps whatever it showed before.
					if(headImg != null && !headImg.equals("")){
						ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(headImg, 0),headImageView,headOptions);
					}
					// Appends rather than replaces, which is why onRestart must clear mList before
					// reloading page 1.
					mList.addAll(answerListData.getAnswerList());
					answerListAdapter.setData(mList);
					mRefreshView.onRefreshComplete();
					// Re-enables both pull directions after each successful page.
					mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
					mLoadingUtil.stopAnimation();
				}

				@Override
				public void start() {
					
				}

				@Override
				public void failed(int status) {
					// On failure or error the refresh state and loading animation are ended and a
					// toast is shown.
					mRefreshView.onRefreshComplete();
					mLoadingUtil.stopAnimation();
					showToast(getString(com.talmevan.common.R.string.net_error));
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
					mRefreshView.onRefreshComplete();
					mLoadingUtil.stopAnimation();
					// Shows the message text carried in the server's error data.
					showToast(data.mContent);
				}
			});
		}else{
			mLoadingUtil.stopAnimation();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Without this clear, the reload of page 1 would be appended after the answers already
		// shown.
		mList.clear();
		getAnswerData(1,10);
	}

	/**
	 * Shows a short toast on this activity.
	 */
	private void showToast(CharSequence charSeq){
		Toast.makeText(this, charSeq, Toast.LENGTH_SHORT).show();
	}

}
