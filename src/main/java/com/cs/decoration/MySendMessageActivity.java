/*
 * Shows a paged message conversation between the signed-in user and one peer, and sends new
 * messages to that peer. show() packs the peer's uid and name into the launch bundle, and
 * initData() reads them back. onActivityCreate then wires the views, loads page 1 with ten items
 * and attaches the send listener. A pull-down fetches the next older page through
 * getMessageData(), which puts the results in front of the list held by the adapter. A successful
 * send replaces that list with the server's reply, while pageIndex and pageSize track the last
 * page requested.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MySendMessageAdapter;
import com.cs.decoration.data.MsgDialogListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MySendMessageActivity extends TemplateRootActivity {

	private Button sendButton;
	private EditText messageEditText;
	private MySendMessageAdapter mySendMessageAdapter;
	private int uid;
	private String userName;
	private LoadingFrameUtil mLoadingUtil;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private int pageIndex;
	private int pageSize;
	/**
	 * Holds every message the adapter shows; each older page is inserted at its front.
	 */
	private ArrayList<MsgDialogListData> list = new ArrayList<MsgDialogListData>();
	/**
	 * Scratch buffer used only while getMessageData() merges pages; its success handler empties it
	 * again before returning.
	 */
	private ArrayList<MsgDialogListData> twolist = new ArrayList<MsgDialogListData>();
    
	/**
	 * The keys "uid" and "userName" match the ones initData() reads.
	 */
	public static void show(Context context, int targetUID, String targetUserName){
		Bundle bundle = new Bundle();
		bundle.putInt("uid", targetUID);
		bundle.putString("userName", targetUserName);
		IntentUtil.redirect(context, MySendMessageActivity.class, false, bundle);
	}
	
	/**
	 * Call order matters here: findViews() must run before initViews(), because the first page
	 * request uses mLoadingUtil and mListView, and addListeners() needs sendButton.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_message);
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		// A launch without this extra falls back to uid 0, which is then sent as peerUid.
		uid = getIntent().getIntExtra("uid", 0);
		userName = getIntent().getStringExtra("userName");
		setMiddleTitle(userName);

	}

	private void findViews() {
		sendButton = (Button) findViewById(R.id.btn_send_message);
		messageEditText = (EditText) findViewById(R.id.et_message);

		RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = layout.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		mListView
				.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mLoadingUtil = layout.mLoadingUtil;
		mRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Requests the page after the last one asked for; after the first load of
						// page 1, a pull-down asks for page 2 with size 10.
						getMessageData(pageIndex + 1, pageSize);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 不允许加载更多
						mRefreshView.onRefreshComplete();
						// Setting BOTH again keeps both pull directions enabled once the gesture
						// has been ended.
						mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
					}

				});
	}

	private void initViews() {
		mySendMessageAdapter = new MySendMessageAdapter(
				MySendMessageActivity.this, list);
		mListView.setAdapter(mySendMessageAdapter);
		// This first load also sets the pageIndex and pageSize fields that later pull-downs build
		// on.
		getMessageData(1, 10);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void addListeners() {
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendMessage();

			}
		});
	}

	private void getMessageData(final int pageIndex, final int pageSize) {
		// pageIndex is stored before the response arrives; a network failure steps it back, so the
		// next pull-down asks for the failed page again.
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		mLoadingUtil.loadAnimation();
		HashMap<String, String> params = new HashMap<String, String>();
		// uid is the signed-in user's ID from SearchPF, and peerUid is the conversation partner
		// from the launch bundle.
		params.put("uid",
				String.valueOf(SearchPF.getInstance().getUserID()));
		params.put("peerUid", String.valueOf(uid));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		MsgDialogListData msgDialogListData = new MsgDialogListData();
		HttpDataManager.getInstance().getMsgDialogList(params, msgDialogListData,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject jsonObj) {
						MsgDialogListData msgDialogListData = (MsgDialogListData) data;
						// 将两个队列合并再将数据传递给adapter
						twolist.addAll(list);
						list.clear();
						// 获取更多信息,放到twolist之前。
						list.addAll(msgDialogListData.msDialogListDatas);
						// 把数据集合twolist中的数据添加到list中
						list.addAll(twolist);
						twolist.clear();
						mRefreshView.onRefreshComplete();
						mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						mySendMessageAdapter.setData(list);
						// 显示完消息后，将下滑条拉到底部
						if ((pageIndex == 1)) {
							// Only a first-page load jumps to the last row; loads of older pages
							// leave the selection as it was.
							mListView.setSelection(mListView.getCount() - 1);
						}
						mLoadingUtil.stopAnimation();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int errorCode) {
						// Uses the captured parameter, so a failed request for page 3 leaves the
						// field at 2.
						MySendMessageActivity.this.pageIndex = pageIndex - 1;
						mRefreshView.onRefreshComplete();
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String errCode, NetReponseErrorData data) {
						// Unlike failed(), a server-side error leaves pageIndex at the requested
						// page.
						mRefreshView.onRefreshComplete();
						showToast(data.mContent);
					}
				});
		mLoadingUtil.stopAnimation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@SuppressLint("NewApi")
	private void SendMessage() {
		// Resets paging, so a pull-down after a send asks for page 2 with size 10.
		pageIndex = 1;
		pageSize = 10;
		String message = messageEditText.getText().toString().trim();
		// Trimming first means input made only of spaces is rejected with a toast and no request
		// is sent.
		if (message.isEmpty()) {
			showToast("消息不能为空");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid",
					String.valueOf(SearchPF.getInstance().getUserID()));
			params.put("peerUid", String.valueOf(uid));
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("msgtxt", message);
			mLoadingUtil.loadAnimation();
			MsgDialogListData msgDialogListData = new MsgDialogListData();
			HttpDataManager.getInstance().sendDialog(params, msgDialogListData,
					new NetDataResult() {
						@Override
						public void success(NetReponseData data,
								JSONObject jsonObj) {
							// The input is cleared only on success, so a failed send leaves the
							// text in place for another try.
							messageEditText.setText("");
							MsgDialogListData msgDialogListData = (MsgDialogListData) data;
							// 刷新重置list
							list.clear();
							// The reply's messages replace the whole list instead of being merged,
							// so any older pages loaded earlier are dropped.
							list.addAll(msgDialogListData.msDialogListDatas);
							mRefreshView.onRefreshComplete();
							mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
							mySendMessageAdapter.setData(list);
							// 显示完消息后，将下滑条拉到底部
							mListView
									.setSelection(mListView.getCount() - 1);
							mLoadingUtil.stopAnimation();
						}

						@Override
						public void start() {
						}

						@Override
						public void failed(int errorCode) {
							mLoadingUtil.stopAnimation();
							showToast(getString(com.talmevan.common.R.string.net_error));
						}

						@Override
						public void error(String errCode,
								NetReponseErrorData data) {
							mLoadingUtil.stopAnimation();
							showToast(data.mContent);
						}
					});

		}
	}
	/**
	 * Used for both validation and network messages, shown as short toasts.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
