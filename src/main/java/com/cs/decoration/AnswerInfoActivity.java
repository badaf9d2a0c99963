/*
 * Shows one question with its author, time, text and reply count above a paged list of replies
 * loaded from the server. show passes the question id and a reply count through the launching
 * Intent, and onCreate then runs findViews, initViews and addListeners in that order, because the
 * later two use the views and refresh callbacks the first sets up. getAnswerData is the one
 * loading path: initViews and onRestart request page 1 of 10, and a pull up requests the next
 * page. Each successful reply rewrites the header and appends its replies to mList, which the
 * adapter shares. Tapping the reply area opens AnswerActivity with the question text kept from the
 * last reply.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.QuestionAnswerAdapter;
import com.cs.decoration.data.AnswerListData;
import com.cs.decoration.data.AnswerListInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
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

public class AnswerInfoActivity extends RootActivity {
	private RelativeLayout menuRelativeLayout;
	private TextView numberTextView;
	private LinearLayout answerLinearLayout;
	private ImageView cancleImageView,headImageView,askImageView;
	/**
	 * askId identifies the question in every request; answerNumber mirrors the count label.
	 */
	private int answerNumber,askId;
	private TextView titeTextView,userTextView,timeTextView;
	/**
	 * Question text from the last successful reply; it is null until the first one arrives, and it
	 * is passed on to the reply screen.
	 */
	private String askContext;
    private DisplayImageOptions headOptions;
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private LoadingFrameUtil mLoadingUtil;
    /**
     * pageIndex is the last page known to be loaded and pageSize is the size used by the last
     * request; the pull-up listener reads both to build the next request.
     */
    private int pageIndex, pageSize;
    /**
     * Holds every reply loaded so far, in page order; the adapter gets this same list, and
     * onRestart empties it before reloading.
     */
    private ArrayList<AnswerListData> mList = new ArrayList<AnswerListData>();
    private QuestionAnswerAdapter questionAnswerAdapter;

	/**
	 * Starts this screen; answerNumber only fills the count label until the first reply replaces
	 * it with the server's count.
	 */
	public static void show(Context context, int qid, int answerNumber){
		Bundle dt = new Bundle();
		dt.putInt("askId", qid);
		dt.putInt("answerNumber", answerNumber);
		IntentUtil.redirect(context, AnswerInfoActivity.class, false, dt);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_answer_info);
        // The avatar options must exist before any reply arrives, since the success callback uses
        // them.
        headOptions = Util.getAvatarImgOptions(0);
		findViews();
		initViews();
		addListeners();
	}
	
	private void findViews(){
		menuRelativeLayout = (RelativeLayout) findViewById(R.id.question_title_menu);
		numberTextView = (TextView) findViewById(R.id.tv_answer_number);
		answerLinearLayout = (LinearLayout) findViewById(R.id.ll_we_question);
		cancleImageView = (ImageView) findViewById(R.id.btn_back);
		headImageView = (ImageView) findViewById(R.id.iv_me_img);
		askImageView = (ImageView) findViewById(R.id.question_img);
		userTextView = (TextView) findViewById(R.id.tv_ask_name);
		timeTextView = (TextView) findViewById(R.id.tv_ask_time);
		titeTextView = (TextView) findViewById(R.id.tv_ask_tite);
		menuRelativeLayout.setVisibility(View.VISIBLE);

        RefreshListViewLayout refreshLayout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
        // The pull list and the loading frame both come from the wrapping layout, so the callbacks
        // below drive that layout's own loading util.
        mRefreshView = refreshLayout.mPullListView;
        mListView = mRefreshView.getRefreshableView();
        // Pauses image loading only while the list is flung, not during a normal scroll.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        
        // 初始化加载
        mLoadingUtil = refreshLayout.mLoadingUtil;

		// 设置回调
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down does not reload anything; it only ends the refresh state and
                // re-enables both pull directions.
                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have loaded, pageIndex is 2, so this asks for page
                // 3 with the last page size of 10.
                getAnswerData(pageIndex + 1, pageSize);
            }
        });
	}
	
	private void initViews(){
	    askId = getIntent().getIntExtra("askId", 0);
	    answerNumber = getIntent().getIntExtra("answerNumber", 0);
		// Shows the count from the Intent, or 0 if absent, until a server reply overwrites it.
		numberTextView.setText(""+answerNumber+"条回答");

        questionAnswerAdapter = new QuestionAnswerAdapter(this, mList);
        mListView.setAdapter(questionAnswerAdapter);
        
	    // Pages are numbered from 1; the first request asks for 10 replies.
	    getAnswerData(1, 10);
	}
	
	private void addListeners(){
		// One listener serves all three clickable views, told apart by view id.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.question_img:
					AskQuestionActivity.show(AnswerInfoActivity.this,-1);
					break;
				case R.id.ll_we_question:
					// askContext is still null if no reply has arrived yet.
					AnswerActivity.show(AnswerInfoActivity.this,askId,askContext);
					break;
				default:
					break;
				}
			}
		};
		cancleImageView.setOnClickListener(vo);
		askImageView.setOnClickListener(vo);
		answerLinearLayout.setOnClickListener(vo);
	}
	
	/**
	 * 
	 * @param pageindex
	 * @param pagesize
	 */
	public void getAnswerData(int pageindex, int pagesize){
		// 显示动画
        mLoadingUtil.loadAnimation();
		// Until the reply arrives only the pages before this one count as loaded, so after a
		// failed request the next pull up asks for the same page again.
		this.pageIndex = pageindex - 1;
		this.pageSize = pagesize;
		
		// The request body carries the question id plus the 1-based page number and the page size.
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("id", askId);
		indata.put("pageIndex", pageindex);
		indata.put("pageSize", pagesize);
		 
		AnswerListInfoData answerListData = new AnswerListInfoData();
		// The empty AnswerListInfoData is handed to the manager, and success receives the filled
		// result as data.
		HttpDataManager.getInstance().getAnswerListInfo(indata, answerListData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject json_array) {
				AnswerListInfoData answerListData= (AnswerListInfoData)data;
				// Only now does the requested page count as loaded.
				pageIndex = pageindex;
				String headImg = answerListData.getUseravatar();
				userTextView.setText(answerListData.getUserName());
				askContext = answerListData.getMsgtxt();
				// Every page's reply carries the header fields, so each loaded page rewrites the
				// name, count, time and text with the latest values.
				answerNumber = answerListData.getReplycount().intValue();
				numberTextView.setText(""+answerNumber+"条回答");
				
				// Formats the creation time to the minute in the device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String   sDateTime=   sdf.format(answerListData.getCreatetime());	
				timeTextView.setText(sDateTime);
				
				titeTextView.setText(answerListData.getMsgtxt());
				// The avatar is fetched only for a non-empty path; otherwise the view keeps
				// whatever image it already shows.
				if (headImg != null && !headImg.equals("")) {
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(headImg, 0), headImageView, headOptions);
				}
				// Replies are appended and never replace earlier rows, so reloading page 1 depends
				// on onRestart having cleared mList first, or rows would repeat.
				mList.addAll(answerListData.getAnswerList());
				questionAnswerAdapter.setData(mList);
				mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
			};
			
			@Override
			public void start() {
				
			}
			
			// On failure or error the loading animation and refresh indicator are stopped and a
			// toast is shown.
			@Override
			public void failed(int status_code) {
				mRefreshView.onRefreshComplete();
				mLoadingUtil.stopAnimation();
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String error_code, NetReponseErrorData error_dt) {
				mRefreshView.onRefreshComplete();
				mLoadingUtil.stopAnimation();
				showToast(error_dt.mContent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing first keeps the reloaded page 1 from being added after the old rows when the
		// user comes back from another screen.
		mList.clear();
		getAnswerData(1, 10);
	}
	
	private void showToast(CharSequence content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
