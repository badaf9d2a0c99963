/*
 * Shows the current user's messages in a pull-to-refresh list, loaded from
 * HttpDataManager.getMessAge ten at a time with the "source" value from the fragment arguments.
 * The paging state is pageIndex plus list, which holds the same rows the adapter holds. Pulling
 * down resets both and reloads page 1, and reaching the last row loads the next page. While
 * selection mode (visible) is on, both gestures are suppressed. Selected ids build up in tipid
 * through the adapter's GetTips callbacks or SelectAll. clearTips and readMessage send tipid, then
 * getRefreshData reloads every loaded row in one request and resets the selection.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.TipsListAdapter;
import com.cs.huidecoration.data.MessAgeData;
import com.cs.huidecoration.data.TipsListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserMessAgeFragment extends Fragment {
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private TipsListAdapter tipsListAdapter;
	/**
	 * Next page to request, starting at 1; it advances only after a non-empty page arrives, so it
	 * is always one past the last loaded page.
	 */
	private int pageIndex = 1;
	/**
	 * Holds every row handed to the adapter, in order; SelectAll reads ids from it.
	 */
	private List<TipsListData> list = new ArrayList<TipsListData>();
	private int source;
	private View view;
	private LinearLayout noMessageLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_message,
				container, false);
		// Order matters: initViews needs mListView from findViews, and getNetData needs the
		// adapter that initViews sets.
		findViews();
		initViews();
		addListeners();
		getNetData();
		return view;
	}

	private void findViews() {
		noMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_no);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
	}

	private void initViews() {
		// The fragment must be created with an arguments Bundle, or getArguments() returns null
		// and this throws; a missing "source" key gives 0.
		source = getArguments().getInt("source", 0);
		tipsListAdapter = new TipsListAdapter(getContext(), null);
		mListView.setAdapter(tipsListAdapter);
		// The adapter reports each row checked or unchecked through getTips, which edits tipid.
		tipsListAdapter.setTips(getTips);
	}
	/**
	 * Selection-mode flag set by InitSelectView; while true, neither refresh gesture changes the
	 * list, so the rows stay put under a selection.
	 */
	private boolean visible=false;
	private void addListeners() {
		pullToRefreshListView.showFooter();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// In selection mode the pull only ends the spinner.
						if (visible) {
							pullToRefreshListView.onRefreshComplete();
						}else{
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Resetting the page, list and adapter before fetching makes
									// page 1 replace the rows rather than append to them.
									pageIndex = 1;
									list.clear();
									tipsListAdapter.ClearData();
									getNetData();
								}
							}, 0);
						}
						

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

				});
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						if (!visible) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getNetData();
								}
							}, 0);
						}
						
					}
				});
	}

	/**
	 * Requests page pageIndex with size 10 and appends the result; for example, 10 rows on page 1
	 * advance pageIndex to 2, then 4 rows on page 2 are appended, pageIndex becomes 3 and the
	 * footer is hidden.
	 */
	private void getNetData() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("source", source + "");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", "10");

		HttpDataManager.getInstance().getMessAge(params, new MessAgeData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						MessAgeData d = (MessAgeData) data;
						if (d.tipsListDatas.size() > 0) {
							list.addAll(d.tipsListDatas);
							tipsListAdapter.setData(d.tipsListDatas);
							pageIndex++;
						} else {
							// Only an empty first page swaps the list for the no-message layout;
							// an empty later page leaves the shown rows alone.
							if (pageIndex==1) {
								pullToRefreshListView.setVisibility(View.GONE);
								noMessageLayout.setVisibility(View.VISIBLE);
							}
						}
						// Fewer than 10 rows means the server has no further page, so the
						// load-more footer is removed.
						if (d.tipsListDatas == null
								|| d.tipsListDatas.size() < 10) {
							pullToRefreshListView.dismissFooter();
						}
						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorcode) {
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String code, NetReponseErrorData mError) {
						// getContext() is null once the fragment is detached, so the toast is
						// skipped then.
						if (getContext() != null) {
							Toast.makeText(getContext(), mError.mContent,
									Toast.LENGTH_SHORT).show();
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
	private ClickListener.GetTips getTips=new ClickListener.GetTips() {
		public void removeTips(int id) {
			// Match whole ids only, so removing 1 leaves 11 intact
			tipid=(","+tipid+",").replace(","+id+",", ",");
			// Needed when tipid was empty: "" becomes ",,", which collapses to "," and is then
			// stripped to "". For tipid "3,11,1" and id 1, ",3,11,1," becomes ",3,11," and then
			// "3,11".
			tipid=tipid.replace(",,", ",");
			if (tipid.startsWith(",")) {
				tipid=tipid.replaceFirst(",", "");
			}
			if (tipid.endsWith(",")) {
				tipid=tipid.substring(0, tipid.length()-1);
			}
		}
		
		// A comma is added only when tipid already holds an id, so the string never starts with
		// one.
		public void addTips(int id) {
			if (tipid.length()>0) {
				tipid=tipid+","+id;
			}else{
				tipid=id+"";
			}
		}
	};
	/**
	 * Selected ids joined by commas; "" means nothing selected, and clearTips and readMessage then
	 * return without a request.
	 */
	private String tipid="";
	/**
	 * Any change of mode drops the current selection.
	 */
	public void InitSelectView(boolean visible) {
		tipid="";
		this.visible=visible;
		tipsListAdapter.setVisible(visible);
	}
	/**
	 * Passing true rebuilds tipid from every loaded id in list order, e.g. ids 5, 8, 9 give
	 * "5,8,9"; false leaves it empty.
	 */
	public void SelectAll(boolean b) {
		tipsListAdapter.SelectAll(b);
		tipid="";
		if (b) {
			int m=list.size();
			for (int i = 0; i < m; i++) {
				tipid=tipid+list.get(i).id;
				if (i<m-1) {
					tipid=tipid+",";
				}
			}
		}
		
	}
	/**
	 * Confirm dismisses the dialog and then runs clearTips; cancel only dismisses.
	 */
	private void showDeleteDialog() {
		final CommonDialog dialog = new CommonDialog(getContext(), "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("确定要删除所有消息吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击确定按钮
				dialog.dismiss();
				clearTips();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消按钮
				dialog.dismiss();
			}
		});
	}
	public void clearTips() {
		if (tipid.length()==0) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("tipid", tipid + "");
		params.put("source", source + "");

		HttpDataManager.getInstance().ClearTips(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// pageIndex*10 covers every loaded row plus one page: with pageIndex 3
						// (two pages, 20 rows loaded) the reload asks for 30 rows.
						int pagesize=pageIndex *10;
						getRefreshData(pagesize);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorcode) {
						// failed shows a fixed message, while error shows the server's mContent.
						if (getContext() != null) {
							Toast.makeText(getContext(), "抱歉，删除失败", Toast.LENGTH_SHORT)
							.show();
						}
					}

					@Override
					public void error(String code, NetReponseErrorData mError) {
						if (getContext() != null) {
							Toast.makeText(getContext(), mError.mContent,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Same request shape as clearTips; only success gives feedback, and failures pass silently.
	 */
	public void readMessage() {
		if (tipid.length()==0) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("tipid", tipid + "");
		params.put("source", source + "");

		HttpDataManager.getInstance().ReadTips(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						int pagesize=pageIndex *10;
						if (getContext() != null) {
							Toast.makeText(getContext(), "标为已读成功", Toast.LENGTH_LONG)
							.show();
						}
						getRefreshData(pagesize);
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int errorcode) {
					}

					@Override
					public void error(String code, NetReponseErrorData mError) {
					}
				});
	}
	/**
	 * Resets the adapter's selection and tipid first, then fetches page 1 with the given size.
	 */
	private void getRefreshData(int pageSize) {
		tipsListAdapter.InitSelectAll();
		tipid="";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("source", source + "");
		params.put("pageIndex", "1");
		params.put("pageSize", pageSize+"");

		HttpDataManager.getInstance().getMessAge(params, new MessAgeData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// Clearing happens only on success, so a failed reload keeps the old rows
						// on screen.
						tipsListAdapter.ClearData();
						list.clear();
						MessAgeData d = (MessAgeData) data;
						if (d.tipsListDatas.size() > 0) {
							list.addAll(d.tipsListDatas);
							tipsListAdapter.setData(d.tipsListDatas);
							// pageIndex is incremented, not reset: after a 30-row reload with
							// pageIndex 3 it becomes 4, and the next scroll load asks for page 4
							// of size 10, rows 31 to 40.
							pageIndex++;
						} else {
							// The empty layout appears only while pageIndex is still 1.
							if (pageIndex==1) {
								pullToRefreshListView.setVisibility(View.GONE);
								noMessageLayout.setVisibility(View.VISIBLE);
							}
						}
						if (d.tipsListDatas == null
								|| d.tipsListDatas.size() < 10) {
							pullToRefreshListView.dismissFooter();
						}
						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorcode) {
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String code, NetReponseErrorData mError) {
						if (getContext() != null) {
							Toast.makeText(getContext(), mError.mContent,
									Toast.LENGTH_SHORT).show();
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
}
