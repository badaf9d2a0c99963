/*
 * Shows one of two question lists, hot or all, fetched 10 rows per page and appended as the user
 * scrolls. showList resets the page counter, empties both backing lists and binds the matching
 * adapter, then calls getNetData for page 1. Reaching the last row asks for the next page unless a
 * load is already running. Each request captures its list kind and a fresh requestId, so a reply
 * that arrives after a tab switch or a pull-down reload is not applied to the list now on screen.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.QuestEllteAdapter;
import com.cs.decoration.adapter.QuestionAllAdapter;
import com.cs.decoration.data.QuestAllData;
import com.cs.decoration.data.QuestEllteData;
import com.cs.decoration.data.QuestionAllListData;
import com.cs.decoration.data.QuestionEllteListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The question tab: hot (answered) questions or all questions, one page of 10 per request, and a
 * button to ask a question.
 */
public class IndexQuestionActivity extends TabContentActivity {

	/**
	 * Used both as the requested page size and as the end test: a reply with fewer rows than this
	 * is taken as the last page.
	 */
	private static final int PAGE_SIZE = 10;

	private TextView ellteTextView, allTextView, askTextView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private ArrayList<QuestEllteData> ellteList = new ArrayList<QuestEllteData>();
	private ArrayList<QuestAllData> allList = new ArrayList<QuestAllData>();
	private QuestEllteAdapter ellteAdapter;
	private QuestionAllAdapter allAdapter;
	/**
	 * true while the hot list is shown, false for the list of all questions.
	 */
	private boolean isEllte = true;
	/**
	 * Next page to request, 1-based; it moves forward only when a current reply succeeds.
	 */
	private int pageIndex = 1;
	/**
	 * Raised by one for every request; only the reply whose captured id still equals this value is
	 * applied.
	 */
	private int requestId = 0;
	/**
	 * True from the start of a request until the current reply arrives; it keeps the last-row
	 * trigger from asking for the same page twice.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_question);
		findViews();
		addListeners();
		showList(true);
	}

	private void findViews() {
		ellteTextView = (TextView) findViewById(R.id.tv_quest_ellte);
		allTextView = (TextView) findViewById(R.id.tv_quest_all);
		askTextView = (TextView) findViewById(R.id.tv_quest_ask);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		ellteAdapter = new QuestEllteAdapter(this, ellteList);
		allAdapter = new QuestionAllAdapter(this, allList);
	}

	private void addListeners() {
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_quest_ellte:
					showList(true);
					break;
				case R.id.tv_quest_all:
					showList(false);
					break;
				case R.id.tv_quest_ask:
					// -1: the question is open to everybody, not put to one user.
					AskQuestionActivity.show(IndexQuestionActivity.this, -1);
					break;
				}
			}
		};
		ellteTextView.setOnClickListener(vo);
		allTextView.setOnClickListener(vo);
		askTextView.setOnClickListener(vo);

		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay makes the reload run on a later turn of the message loop, after the
				// pull callback has returned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showList(isEllte);
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Skips the request while a page is still loading, because the last-row
						// callback can fire many times during one scroll.
						if (!loading) {
							getNetData();
						}
					}
				}, 0);
			}
		});
	}

	/**
	 * Switches to the hot or the full list and reloads it from page 1.
	 */
	private void showList(boolean ellte) {
		isEllte = ellte;
		ellteTextView.setSelected(ellte);
		allTextView.setSelected(!ellte);
		// Both lists are emptied and the adapter is swapped before the request, so the first reply
		// fills the list that is shown.
		pageIndex = 1;
		ellteList.clear();
		allList.clear();
		mListView.setAdapter(ellte ? ellteAdapter : allAdapter);
		getNetData();
	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", PAGE_SIZE);
		// Captured so the reply is cast and stored by the kind that was requested, even if isEllte
		// changes before it arrives.
		final boolean ellte = isEllte;
		// Example: the hot list's page 2 is loading as request 3 and the user taps All; showList
		// makes request 4, so the late hot reply sees 3 != 4 and is dropped.
		final int id = ++requestId;
		loading = true;
		NetDataResult result = new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject json) {
				// A reply to a request that a later one has replaced is dropped.
				if (id != requestId) {
					return;
				}
				loading = false;
				int size;
				if (ellte) {
					ArrayList<QuestEllteData> page = ((QuestionEllteListData) data).mListData;
					// A missing page counts as zero rows, so it also ends paging below.
					size = page == null ? 0 : page.size();
					if (page != null) {
						ellteList.addAll(page);
					}
					ellteAdapter.notifyDataSetChanged();
				} else {
					ArrayList<QuestAllData> page = ((QuestionAllListData) data).mListData;
					size = page == null ? 0 : page.size();
					if (page != null) {
						allList.addAll(page);
					}
					allAdapter.notifyDataSetChanged();
				}
				// Example: page 2 returns 7 rows; pageIndex becomes 3 and, since 7 < 10, the
				// footer is told there is no more data.
				pageIndex += 1;
				if (size < PAGE_SIZE) {
					pullToRefreshListView.noMoreData();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void failed(int status) {
				// A stale failure leaves loading alone because a newer request is still running;
				// the toast and refresh completion still happen.
				if (id == requestId) {
					loading = false;
				}
				showToast(getString(R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				if (id == requestId) {
					loading = false;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		};
		// The data object given here must match the cast in success: the ellte endpoint gets
		// QuestionEllteListData, the other gets QuestionAllListData.
		if (ellte) {
			HttpDataManager.getInstance().getQuestionEllteList(params, new QuestionEllteListData(), result);
		} else {
			HttpDataManager.getInstance().getQuestionAllList(params, new QuestionAllListData(), result);
		}
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
