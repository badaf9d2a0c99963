/*
 * Shows the signed-in user's system messages as a paged pull-to-refresh list and lets the user
 * select messages to delete or mark as read. getNetData fetches one page at a time by pageIndex
 * and appends it to both the adapter and the local list, which mirrors what the adapter holds.
 * Selected message ids are kept in tipid as a comma-separated string, built by SelectAll and the
 * getTips callbacks. clearTips and readMessage send that string to the server and, on success,
 * getRefreshData reloads every page loaded so far in a single request and clears the selection.
 * While visible is true (edit mode), pull-down and load-more do not fetch.
 */
package com.cs.decoration.widget;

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
import com.cs.decoration.adapter.TipsListAdapter;
import com.cs.decoration.data.MessAgeData;
import com.cs.decoration.data.TipsListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Callers must create the view before calling InitSelectView or SelectAll, since both use the
 * adapter built in onCreateView.
 */
public class SysMessAgeFragment extends Fragment {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private LinearLayout noMessageLayout;

	/**
	 * Next page number to request: it starts at 1 and goes up by one after each non-empty page.
	 */
	private int pageIndex = 1;
	/**
	 * True while a page request is in flight; the load-more listener checks it so the same page is
	 * not requested twice.
	 */
	private boolean loading;

	private TipsListAdapter tipsListAdapter;

	/**
	 * Local copy of the loaded messages, used by SelectAll to collect every id.
	 */
	private List<TipsListData> list = new ArrayList<TipsListData>();

	/**
	 * Comma-separated ids of the selected messages, such as "3,5,8"; an empty string means nothing
	 * is selected.
	 */
	private String tipid = "";

	/**
	 * Edit mode flag, set through InitSelectView; while true, list refreshing and paging are
	 * suspended.
	 */
	private boolean visible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// pageIndex and list are reset here because the view can be created again while the
		// fragment's fields still hold the old data.
		view = inflater.inflate(R.layout.fragment_user_message, container,
				false);
		pageIndex = 1;
		list.clear();
		findViews();
		initViews();
		addListeners();
		getNetData();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {

		noMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_no);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh);

		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		// A cache colour hint of 0 keeps the list from drawing a solid background behind rows
		// while it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
	}

	/**
	 * 设置列表适配器
	 */
	private void initViews() {

		// The adapter starts without data; pages are added later through setData.
		tipsListAdapter = new TipsListAdapter(getContext(), null);

		mListView.setAdapter(tipsListAdapter);

		// Item check and uncheck events in the adapter report back through getTips, which keeps
		// tipid in step with the selection.
		tipsListAdapter.setTips(getTips);
	}

	private void addListeners() {

		pullToRefreshListView.showFooter();

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// In edit mode the pull is ended at once so the list and selection stay
						// unchanged.
						if (visible) {
							pullToRefreshListView.onRefreshComplete();
						} else {
							// With a delay of 0 the reset and reload run on a later pass of the
							// main thread, not inside the refresh callback.
							Handler myHander = new Handler();
							myHander.postDelayed(new Runnable() {
								@Override
								public void run() {
									pageIndex = 1;
									list.clear();
									tipsListAdapter.ClearData();

									getNetData();

								}
							}, 0);
						}
					}
				});

		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loading more is skipped in edit mode; otherwise a page is fetched only
						// if no request is already running.
						if (!visible) {
							Handler myHander = new Handler();
							myHander.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!loading) {
										getNetData();
									}
								}
							}, 0);
						}

					}
				});

	}

	/**
	 * Fetches page pageIndex. On success, a non-empty page is appended and pageIndex advances; an
	 * empty first page swaps the list for the empty-message layout. A page of fewer than 10
	 * entries hides the load-more footer. Every outcome clears loading and ends the refresh
	 * animation.
	 */
	private void getNetData() {
		loading = true;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", "" + pageIndex);
		HttpDataManager.getInstance().getSysMessAge(params, new MessAgeData(),
				new NetDataResult() {

					@SuppressWarnings("static-access")
					@Override
					public void success(NetReponseData data, JSONObject object) {
						loading = false;

						MessAgeData messAgeData = (MessAgeData) data;

						if (messAgeData.tipsListDatas.size() > 0) {

							list.addAll(messAgeData.tipsListDatas);

							tipsListAdapter.setData(messAgeData.tipsListDatas);
							pageIndex++;

						} else {
							if (pageIndex == 1) {

								pullToRefreshListView.setVisibility(view.GONE);
								noMessageLayout
										.setVisibility(noMessageLayout.VISIBLE);
							}
						}

						if (messAgeData.tipsListDatas == null
								|| messAgeData.tipsListDatas.size() < 10) {
							pullToRefreshListView.dismissFooter();
						}
						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						loading = false;

						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						loading = false;

						pullToRefreshListView.onRefreshComplete();

					}
				});
	}

	/**
	 * 设置是否显示编辑控件
	 * 
	 * @param isvisible
	 */
	public void InitSelectView(boolean isvisible) {

		tipid = "";
		visible = isvisible;
		tipsListAdapter.setVisible(isvisible);
	}

	/**
	 * With isall true, joins every loaded id in list order, so ids 3, 5 and 8 give "3,5,8"; with
	 * false, tipid stays empty.
	 */
	public void SelectAll(boolean isall) {
		tipsListAdapter.SelectAll(isall);
		tipid = "";
		if (isall) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				tipid += list.get(i).id;
				if (i < size - 1) {
					tipid += ",";
				}

			}
		}

	}

	private ClickListener.GetTips getTips = new ClickListener.GetTips() {

		@Override
		public void removeTips(int id) {
			// Removal matches the whole id between commas, so removing id 1 from "1,12" leaves
			// "12". The following steps only tidy up doubled, leading and trailing commas.
			tipid = ("," + tipid + ",").replace("," + id + ",", ",");
			tipid = tipid.replace(",,", ",");
			if (tipid.startsWith(",")) {
				tipid = tipid.replaceFirst(",", "");
			}
			if (tipid.endsWith(",")) {
				tipid = tipid.substring(0, tipid.length() - 1);
			}

		}

		@Override
		public void addTips(int id) {
			if (tipid.length() > 0) {
				tipid += ("," + id);
			} else {
				tipid = "" + id;
			}
		}
	};

	/**
	 * The OK button dismisses the dialog before the delete request starts; Cancel only dismisses
	 * it.
	 */
	private void showDeleteDialog() {
		final CommonDialog dialog = new CommonDialog(this.getContext(), "提示",
				2);
		dialog.show();
		dialog.getContentTv().setText("确定要删除所有消息吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearTips();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Does nothing when no message is selected. On success it reloads the list; on failure it
	 * shows a toast only if the fragment is still attached.
	 */
	public void clearTips() {

		if (tipid.length() != 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("tipid", tipid);
			params.put("source", "1");
			HttpDataManager.getInstance().ClearTips(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data, JSONObject object) {

							// Reloads as many rows as the paged loads have reached: with pageIndex
							// 3, one request for 30 rows starting at page 1.
							int pagesize = pageIndex * 10;
							// 刷新数据
							getRefreshData(pagesize);

						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {

							if (getContext() != null) {
								Toast.makeText(getContext(), "抱歉，删除失败", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void error(String status, NetReponseErrorData data) {

							if (getContext() != null) {
								Toast.makeText(getContext(), data.mContent, Toast.LENGTH_SHORT)
										.show();
							}

						}
					});
		}
	}

	/**
	 * Sends the same uid, tipid and source fields as clearTips. On success it shows a toast and
	 * reloads; failures are silent.
	 */
	public void readMessage() {
		if (tipid.length() != 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("tipid", tipid);
			params.put("source", "1");

			HttpDataManager.getInstance().ReadTips(params,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data, JSONObject object) {
							int pagesize = pageIndex * 10;
							if (getContext() != null) {
								Toast.makeText(getContext(), "标为已读成功", Toast.LENGTH_LONG).show();
							}
							getRefreshData(pagesize);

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

	}

	/**
	 * 删除或标志已读后刷新数据
	 */
	private void getRefreshData(int pageSize) {

		// The adapter selection and tipid are cleared before the request, so an old selection is
		// gone even if the reload fails.
		tipsListAdapter.InitSelectAll();
		tipid = "";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", "1");
		params.put("pageSize", "" + pageSize);

		HttpDataManager.getInstance().getSysMessAge(params, new MessAgeData(),
				new NetDataResult() {

					@SuppressWarnings("static-access")
					@Override
					public void success(NetReponseData data, JSONObject object) {

						// The old rows are cleared only once the response arrives, so a failed
						// reload leaves the current list in place.
						tipsListAdapter.ClearData();
						list.clear();

						MessAgeData messAgeData = (MessAgeData) data;

						if (messAgeData.tipsListDatas.size() > 0) {

							list.addAll(messAgeData.tipsListDatas);

							tipsListAdapter.setData(messAgeData.tipsListDatas);

							pageIndex++;

						} else {
							if (pageIndex == 1) {

								pullToRefreshListView.setVisibility(view.GONE);
								noMessageLayout
										.setVisibility(noMessageLayout.VISIBLE);
							}
						}

						if (messAgeData.tipsListDatas == null
								|| messAgeData.tipsListDatas.size() < 10) {
							pullToRefreshListView.dismissFooter();
						}
						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {

						pullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void error(String status, NetReponseErrorData data) {

						pullToRefreshListView.onRefreshComplete();

					}
				});
	}

}
