/*
 * Shows a paged, pull-to-refresh list of feed items fetched from the server, ten per page, and
 * lets the user comment on, like, reward and delete items and delete comments. getNetData appends
 * each page to the shared list that the adapter renders. Pulling down resets the page and the
 * list, and reaching the last row asks for the next page. The adapter reports row actions through
 * clickListener, which calls one request method per action. Each success handler changes list and
 * then notifies the adapter.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.EliteDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.RewardDialogWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EliteListActivity extends RootFragmentActivity {
	private ImageView backImageView, shareImageView;
	private TextView nameTextView;
	private ListView listView;
	private ProjectDynalAdapter projectDynalAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ShareUitl mShareUtil = new ShareUitl();
	/**
	 * Rows shown by the adapter; every response handler changes this list in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<HomeDynalItemData> list = new ArrayList<HomeDynalItemData>();
	/**
	 * 1-based number of the next page to request; it is raised only after a non-empty page and
	 * reset to 1 on pull-down.
	 */
	private int pageIndex = 1;
	private boolean loading; // 当前是否有列表请求未返回
	/**
	 * Raised by each getNetData call; list callbacks compare their captured id with it and return
	 * early once a newer request has started.
	 */
	private int requestId;
	/**
	 * Last successful list response; the share button reads its share fields.
	 */
	private EliteDynalData eliteDynalData;
	/**
	 * Comment dialog most recently opened; oKClick reads the typed text through this field, so
	 * opening another dialog changes what it refers to.
	 */
	private CommonDialogWindow dialogFragment;
	private int rewardId;// 被打赏的动态id;

	/**
	 * Starts this screen from any Context through IntentUtil.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, EliteListActivity.class, false, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_decorate_thing);
		// findViews must run before getNetData, since the response handlers use
		// pullToRefreshListView and the adapter created there.
		initData();
		findViews();
		getNetData();

	}

	private void initData() {
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		// A cache colour hint of 0 is transparent, so the list does not draw a solid background
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		projectDynalAdapter = new ProjectDynalAdapter(this, list);
		// clickListener is a field initialised when the activity is constructed, so it is already
		// set when onCreate reaches this line.
		projectDynalAdapter.setClickListener(clickListener);

		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView = (ImageView) findViewById(R.id.iv_share);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		nameTextView.setText("编辑精选");
		// INVISIBLE rather than GONE keeps the button's space in the title bar while hiding it.
		shareImageView.setVisibility(View.INVISIBLE);

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		shareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				bundle.putString("cover", eliteDynalData.shareImage);
				bundle.putString("desc", eliteDynalData.shareDigest);
				bundle.putString("title", eliteDynalData.shareTitle);
				bundle.putString("url", eliteDynalData.shareUrl);
				mShareUtil.shareDialog(EliteListActivity.this, bundle);
			}
		});
		// PauseOnScrollListener 为了列表滚动更流畅
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

		// The footer starts visible; success hides it when a short page arrives.
		pullToRefreshListView.showFooter();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A Handler bound to this thread's Looper with zero delay defers the reset until
				// the current callback has returned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The page and list are reset and the adapter notified before the request,
						// so page 1 lands in an empty list rather than after the old rows.
						pageIndex = 1;
						list.clear();
						projectDynalAdapter.notifyDataSetChanged();
						getNetData();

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
						// This fires each time the last row becomes visible, so a new request is
						// only sent when no list request is still pending.
						if (!loading) {
							getNetData();
						}
					}
				}, 0);

			}
		});

		listView.setAdapter(projectDynalAdapter);

	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", SearchPF.getInstance().getUserID());
		// pageSize 10 matches the 10 that success uses to detect a short last page.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		// loading is set and requestId raised before sending, so a reply to an older call sees id
		// != requestId and is dropped, leaving loading for the newest reply to clear.
		loading = true;
		final int id = ++requestId;

		HttpDataManager.getInstance().getEliteListDynal(params, new EliteDynalData(), new NetDataResult() {
			@Override
			public void success(NetReponseData netResponeData, JSONObject rawData) {
				if (id != requestId) {
					return;
				}
				loading = false;
				eliteDynalData = (EliteDynalData) netResponeData;
				// Example: page 3 returns 7 items. They are appended, 7 < 10 hides the footer, and
				// pageIndex becomes 4. A null or empty list instead calls noMoreData and leaves
				// pageIndex at 3.
				if (eliteDynalData.daynalList != null && eliteDynalData.daynalList.size() > 0) {
					list.addAll(eliteDynalData.daynalList);
					projectDynalAdapter.notifyDataSetChanged();
					if (eliteDynalData.daynalList.size() < 10) {
						pullToRefreshListView.dismissFooter();
					}
					pageIndex++;
				} else {
					pullToRefreshListView.noMoreData();
				}
				// Runs in both branches so the pull-down indicator always stops after the newest
				// reply.
				pullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int reason) {
				// pageIndex is left unchanged on failure, so the next scroll to the end requests
				// the same page again.
				if (id != requestId) {
					return;
				}
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(EliteListActivity.this, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				if (id != requestId) {
					return;
				}
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to mShareUtil after the framework's own handling.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Callback given to the adapter; each action method hands the row's data to one request method
	 * below.
	 */
	private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {

		// 评论
		public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, int item) {
			FragmentManager fm = getSupportFragmentManager();
			dialogFragment = new CommonDialogWindow();
			Bundle bd = new Bundle();
			// With no target user name the hint invites a comment on the item itself; otherwise it
			// reads as a reply from the logged-in user to that user.
			if (TextUtils.isEmpty(toUserName)) {
				bd.putString("hint", "说点什么吧");
			} else {
				bd.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
			}

			dialogFragment.setArguments(bd);
			dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

				@Override
				public void oKClick() {
					// The dialog view is hidden before the text is read; comment() rejects empty
					// text with a toast.
					dialogFragment.setViewGone();
					String msg = dialogFragment.getEditString();

					// toUserID and dynalID are the final parameters captured when the dialog was
					// opened.
					comment(toUserID, msg, dynalID);

				}

				@Override
				public void editTextChange(String text) {

				}

				@Override
				public void CancleClick() {

				}

			});
			dialogFragment.show(fm, "input");

		}

		public void likeClick(HomeDynalItemData data, int clickItem) {
			appraiseDynamic(data.mID);
		}

		public void deleteClick(HomeDynalItemData dynalData, int item) {
			deleteDynal(dynalData);

		}

		public void deleteComment(CommentData data, int dyId, int currentItem) {
			deleteDynalComment(data, dyId);
		}

		public void imgClick() {
		}

		@Override
		public void payClick(int projectID, int dyid, int uid, String headurl, String name, int currentItem) {
			// rewardId is set before the self-check, so it holds the last tapped id even when no
			// dialog opens; the Reward callback reads this field rather than dyid.
			rewardId = dyid;

			// Rewarding yourself is refused on the client, so no dialog is shown.
			if (uid == SearchPF.getInstance().getUserID()) {
				Toast.makeText(EliteListActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			} else {
				RewardDialogWindow dlg = new RewardDialogWindow(EliteListActivity.this, R.style.Dialog,
						EliteListActivity.this, headurl, name);
				dlg.SetData(dyid, "p");

				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
				// The reward listener is attached after show(), but before any tap on the dialog
				// can trigger it.
				dlg.setReWardListener(new RewardDialogWindow.PointReward() {

					@Override
					public void Reward() {
						Toast.makeText(EliteListActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
						// Refetch the rewarded item so its row shows the new state. The result
						// replaces the row holding that id.
						getDynalItemData(rewardId);
					}
				});

			}
		}

	};

	/**
	 * 评论方法
	 * 
	 * @param toUserId
	 *            : 对谁评论
	 * @param content
	 *            ： 评论内容
	 * @param dynalID
	 *            ： 对哪条动态评论
	 */
	private void comment(int toUserId, String content, int dynalID) {

		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<>();
			// Values go as strings here, unlike getNetData, which puts Integer values into an
			// Object map.
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("targetUid", "" + toUserId);
			params.put("dyId", "" + dynalID);
			params.put("msgtxt", content);

			HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {
				@Override
				public void success(NetReponseData netData, JSONObject rawData) {
					// Clears the stored message text once the server accepts the comment.
					SearchPF.getInstance().putDynalMsgtext("");
					Toast.makeText(EliteListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					HomeDynalItemData homeDynalItemData = (HomeDynalItemData) netData;

					// Replace the row in place with the server's updated copy, found by its id.
					HomeDynalItemData.replaceIn(list, dynalID, homeDynalItemData);
					pullToRefreshListView.onRefreshComplete();
					projectDynalAdapter.notifyDataSetChanged();
				}

				@Override
				public void start() {

				}

				@Override
				public void failed(int reason) {
					Toast.makeText(EliteListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();

				}

				@Override
				public void error(String code, NetReponseErrorData errorData) {
					Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();

				}
			});
		}

	}

	/**
	 * 删除动态
	 * 
	 * @param dynalData
	 */
	private void deleteDynal(HomeDynalItemData dynalData) {
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		// The key here is dyid, while comment and like send dyId.
		params.put("dyid", "" + dynalData.mID);

		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
			@Override
			public void success(NetReponseData netData, JSONObject rawData) {
				Toast.makeText(EliteListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// This removes by object identity or equality rather than by position, so it
				// still finds the row if indices have shifted.
				list.remove(dynalData);
				projectDynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int reason) {
				Toast.makeText(EliteListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 赞动态
	 */
	private void appraiseDynamic(int dyID) {
		// dyID is captured so the success handler can find the row to replace with the server's
		// updated item.
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("dyId", "" + dyID);

		HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {
			@Override
			public void success(NetReponseData netData, JSONObject rawData) {
				Toast.makeText(EliteListActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) netData;
				HomeDynalItemData.replaceIn(list, dyID, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int reason) {
				Toast.makeText(EliteListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 删除评论
	 * 
	 * @param data
	 *            ： 动态data中的commentData
	 * @param dyid
	 *            // 该动态的id
	 */
	private void deleteDynalComment(CommentData data, int dyid) {
		HashMap<String, String> indata = new HashMap<>();
		indata.put("uid", "" + SearchPF.getInstance().getUserID());
		// Only the comment id is sent; dyid is used locally to find the row whose updated copy the
		// server returns.
		indata.put("commid", "" + data.mID);

		HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
			@Override
			public void success(NetReponseData netData, JSONObject rawData) {
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) netData;
				// The reply is the whole updated item, not just the remaining comments, so the row
				// is swapped as a unit.
				HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int reason) {
				Toast.makeText(EliteListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 获取某个动态的信息
	 * 
	 * @param dyid
	 */
	private void getDynalItemData(int dyid) {
		HashMap<String, Object> params = new HashMap<>();
		// Unlike the other item requests, no uid is sent and the id goes as an Integer.
		params.put("dyid", dyid);
		HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {
			@Override
			public void success(NetReponseData netResponeData, JSONObject rawData) {
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) netResponeData;
				// Called after a reward, so the row picks up the server's state for the rewarded
				// item.
				HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();

			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int reason) {
				// Failure shows no toast here; it only stops the refresh indicator.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String code, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(EliteListActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
