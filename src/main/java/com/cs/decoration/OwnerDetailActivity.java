/*
 * Shows an owner's project page: a header view above a pull-to-refresh list whose adapter and data
 * source switch between five tabs chosen by onkey (0 getProjectDynalData, 1 getDyncDynalData, 2
 * getEliteDynalData, 3 getBillDynalData, 4 getAssessData). The activity starts with an ownerid or
 * a projid extra, and getNetData loads the owner detail, takes projid from the reply, feeds the
 * header and fills the first page of dynamics. Header clicks set onkey, reset pageIndex to 1,
 * clear that tab's list, swap the adapter and load. Pull-down reloads the current tab, and
 * reaching the last item loads its next page. Like, comment, delete and reward callbacks from the
 * dynamics adapter each send one request and then replace or remove the affected entry in
 * dynaItemsList.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.AssessAdapter;
import com.cs.decoration.adapter.BillAdapter;
import com.cs.decoration.adapter.OwerDynalAdapter;
import com.cs.decoration.data.AssessData;
import com.cs.decoration.data.AssessItemData;
import com.cs.decoration.data.BillSummaryData;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DiaryDynalListData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.OwnerDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.ClickListener.OnHeadClick;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.DiarySearchDialogWindow;
import com.cs.decoration.widget.RewardDialogWindow;
import com.cs.decoration.widget.UserHomeHeadView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.mividor.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OwnerDetailActivity extends RootFragmentActivity {



	/**
	 * Wraps the ListView kept in listView. Every loader callback ends its refresh state through
	 * onRefreshComplete, and noMoreData and dismissFooter control the paging footer.
	 */
	private PullToRefreshListView pullToRefreshListView;

	private ListView listView;


	private LinearLayout backLinearLayout, shareLinearLayout, searchLinearLayout;

	private ImageView backImageView, shareImageView, searchImageView;

	/**
	 * Title bar pieces that onScroll fades in over the header; nameTextView gets projname only
	 * from getProjectData.
	 */
	private TextView nameTextView, bgTextView;

	/**
	 * Read from the starting intent, with 0 when the extra is missing. When projid is above 0 it
	 * keys the detail request instead of ownerid.
	 */
	private int ownerid;

	/**
	 * Overwritten with the server's projid on the first detail reply, because every tab loader
	 * sends only projid.
	 */
	private int projid;

	private int uid;

	/**
	 * Null until the first detail reply, so the share and search buttons do nothing before it
	 * arrives.
	 */
	private OwnerDetailData ownerDetailData;

	/**
	 * Next page to request. Tab switches and pull-down reset it to 1, getNetData sets it to 2, and
	 * each paged loader increments it after any successful reply, empty or not.
	 */
	private int pageIndex = 1;

	private AssessAdapter  assessAdapter;

	private BillAdapter billAdapter;

	/**
	 * Held for the activity's lifetime because onActivityResult forwards every result to it.
	 */
	private ShareUitl shareUtil = new ShareUitl();

	/**
	 * Kept as a field so the OK callback can read the text of the dialog shown last.
	 */
	private CommonDialogWindow dialogFragment;

	/**
	 * Backing lists for the three adapters; each loader changes its list in place and then calls
	 * notifyDataSetChanged on the matching adapter.
	 */
	private ArrayList<HomeDynalItemData> dynaItemsList = new ArrayList<HomeDynalItemData>();

	private ArrayList<AssessItemData> assessList = new ArrayList<AssessItemData>();

	private ArrayList<BillSummaryData> billList = new ArrayList<BillSummaryData>();

	private OwerDynalAdapter dynalAdapter;

	private UserHomeHeadView userHomeHeadView;

	/**
	 * Set by the header's getProjectInfo callback; onRestart reloads the detail once and then
	 * clears it.
	 */
	private boolean refresh = false;

	/**
	 * Dynamic id from the last payClick; the reward success callback reloads the item with this
	 * id.
	 */
	private int rewardId;

	/**
	 * Current tab, which picks the loader in the pull-down and last-item handlers; 0 until a
	 * header tab is clicked.
	 */
	private int onkey = 0;

	/**
	 * Filter and order for tab 1, copied from LiveClick and sent unchanged by getDyncDynalData.
	 */
	private int datatype = -1;

	private int asc = 0;

	/**
	 * Role filter for tab 4. The initial -1 keeps it out of the request; assessasc is that tab's
	 * order value.
	 */
	private int targetRoleid = -1;

	private int assessasc = 0 ;

	/**
	 * Puts only an ownerid extra, so projid reads 0 and the first detail request is keyed by
	 * ownerid.
	 */
	public static void showOwnerid(Context context, int ownerid) {
		Bundle bundle = new Bundle();
		bundle.putInt("ownerid", ownerid);
		IntentUtil.redirect(context, OwnerDetailActivity.class, false, bundle);
	}

	/**
	 * Puts only a projid extra; when it is above 0 the detail request uses it and ownerid is not
	 * sent.
	 */
	public static void showProjid(Context context, int projid) {
		Bundle bundle = new Bundle();
		bundle.putInt("projid", projid);
		IntentUtil.redirect(context, OwnerDetailActivity.class, false, bundle);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// initData must run before getNetData because the request is keyed on the ids it reads.
		// findViews must also come first, since the reply touches the list, the adapters and the
		// header.
		initData();
		findViews();
		getNetData();

	}

	private void initData()
	{
		// Each launcher puts a single int key, so the other key falls back to the default 0.
		Bundle b = getIntent().getExtras();
		ownerid = b.getInt("ownerid", 0);
		projid = b.getInt("projid", 0);
	}

	/**
	 * Builds the list with the header as its first row and the dynamics adapter as the first
	 * adapter, then wires the title bar buttons and the list's refresh, paging and scroll
	 * listeners. addHeaderView is called before setAdapter, which older ListView versions require.
	 */
	@SuppressLint("NewApi")
	private void findViews()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);

		listView = pullToRefreshListView.getRefreshableView();

		// A transparent selector, a zero cache color hint and no divider keep the default
		// highlight and separators off the rows.
		listView.setSelector(R.drawable.transparent_selector);

		listView.setCacheColorHint(0);

		listView.setDivider(null);

		userHomeHeadView = new UserHomeHeadView(this);

		userHomeHeadView.setHeadOnClick(onHeadClick);

		// The header occupies list position 0, which onScroll relies on to tell when it has
		// scrolled away.
		listView.addHeaderView(userHomeHeadView);

		dynalAdapter = new OwerDynalAdapter(this, dynaItemsList);

		dynalAdapter.setClickListener(commentListener);

		billAdapter = new BillAdapter(this, billList);

		assessAdapter = new AssessAdapter(this,assessList);

		listView.setAdapter(dynalAdapter);

		backImageView = (ImageView) findViewById(R.id.iv_back);

		shareImageView = (ImageView) findViewById(R.id.iv_share);

		searchImageView = (ImageView) findViewById(R.id.iv_search);

		backLinearLayout = (LinearLayout) findViewById(R.id.ll_back);

		shareLinearLayout = (LinearLayout) findViewById(R.id.ll_share);

		searchLinearLayout = (LinearLayout) findViewById(R.id.ll_search);

		nameTextView = (TextView) findViewById(R.id.tv_name);

		bgTextView   = (TextView) findViewById(R.id.tv_bag);

		backLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The search icon and the search layout open the same diary search dialog for the current
		// projid.
		searchImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ownerDetailData != null) {
					FragmentManager fm = getSupportFragmentManager();
					DiarySearchDialogWindow diarySearchDialogWindow = new DiarySearchDialogWindow();
					diarySearchDialogWindow.setData(OwnerDetailActivity.this,ownerDetailData.projid);
					diarySearchDialogWindow.show(fm, "diary");
				}
			}
		});

		// Shares the fields from the last detail reply, with datatype 0 and the projid as dataid.
		shareLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ownerDetailData != null) {
					Bundle bundle = new Bundle();
					bundle.putString("cover", ownerDetailData.shareImage);
					bundle.putString("title", ownerDetailData.shareTitle);
					bundle.putString("desc", ownerDetailData.shareDigest);
					bundle.putInt("datatype", 0);
					bundle.putInt("dataid", ownerDetailData.projid);
					bundle.putString("url", ownerDetailData.shareUrl);
					shareUtil.shareDialog(OwnerDetailActivity.this, bundle);
				}
			}
		});

		searchLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ownerDetailData != null) {
					FragmentManager fm = getSupportFragmentManager();
					DiarySearchDialogWindow diarySearchDialogWindow = new DiarySearchDialogWindow();
					diarySearchDialogWindow.setData(OwnerDetailActivity.this, ownerDetailData.projid);
					diarySearchDialogWindow.show(fm, "diary");
				}
			}
		});

		pullToRefreshListView.showFooter();

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posted with zero delay, so the reload runs on a later pass of the looper instead
				// of inside the pull callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Puts the title bar back to its transparent header look, since the list
						// is reloading from the top.
						bgTextView.setAlpha(0f);
						backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
						nameTextView .setVisibility(View.GONE);
						shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
						// Every tab restarts at page 1. Tab 0 reloads the whole owner detail
						// through getNetData, which also refreshes the header, and tab 3 reloads
						// its single summary.
						pageIndex = 1;
						switch (onkey)
						{
							case 0:
								dynaItemsList.clear();
								dynalAdapter.notifyDataSetChanged();
								getNetData();
								break;
							case 1:
								dynaItemsList.clear();
								dynalAdapter.notifyDataSetChanged();
								getDyncDynalData();
								break;
							case 2:
								dynaItemsList.clear();
								dynalAdapter.notifyDataSetChanged();
								getEliteDynalData();
								break;
							case 3:
								billList.clear();
								billAdapter.notifyDataSetChanged();
								getBillDynalData();
								break;
							case 4:
								assessList.clear();
								assessAdapter.notifyDataSetChanged();
								getAssessData();
								break;
							default:
								break;
						}
					}
				},0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});


		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Requests the next page for the current tab using pageIndex as left by the last
				// reply.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						switch (onkey)
						{
							case 0:
								getProjectDynalData();
								break;
							case 1:
								getDyncDynalData();
								break;
							case 2:
								getEliteDynalData();
								break;
							case 3:
								// The bill tab has one summary and no further pages, so it only
								// hides the footer and ends the refresh.
								pullToRefreshListView.dismissFooter();
								pullToRefreshListView.onRefreshComplete();
								break;
							case 4:
								getAssessData();
								break;
							default:
								break;
						}
					}
				},0);
			}
		});

		pullToRefreshListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Sets one of three title bar states from the first visible position: 0 is the header,
			// so the bar is transparent with light icons; 1 blends the background alpha from a
			// row's position and switches to gray icons; 2 makes the background fully opaque.
			// Positions beyond 2 leave the bar as it was last set.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fade the title bar in as the header scrolls out of view
				if (firstVisibleItem == 0) {
					bgTextView.setAlpha(0f);
					backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
					shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
					searchImageView.setBackground(getResources().getDrawable(R.drawable.search_baise));
					nameTextView .setVisibility(View.GONE);
				} else if (firstVisibleItem == 1){

					// Uses the second child when it exists, otherwise the first.
					View view1 = listView.getChildAt(1);

					if (view1 == null) {
						view1 = listView.getChildAt(0);
					}

					// topDistance is the row's height minus its top. For example, height 200 and
					// top -50 give 250, so alpha is 250 / 200 = 1.25, while top 150 gives 50 / 200
					// = 0.25.
					float height = view1.getHeight();

					float topDistance = height - view1.getTop();

					float alpha;

					// A negative topDistance means the top is below the row's height: height 200
					// and top 300 give -100, so alpha is 200 / 100 = 2.
					if (topDistance < 0f) {
						alpha = height /(0f - topDistance);
					} else {
						alpha = topDistance/ height;
					}
					bgTextView.setAlpha(alpha);
					backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
					shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
					searchImageView.setBackground(getResources().getDrawable(R.drawable.search_gray));
					nameTextView .setVisibility(View.VISIBLE);
				} else if (firstVisibleItem ==  2){
					bgTextView.setAlpha(1f);
					backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
					shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
					searchImageView.setBackground(getResources().getDrawable(R.drawable.search_gray));
				}
			}
		});
	}

	/**
	 * Callbacks from the dynamics adapter. Each one forwards to a request method that updates
	 * dynaItemsList by dynamic id when the server answers.
	 */
	private ClickListener.CommentClickListener commentListener = new ClickListener.CommentClickListener() {

		@Override
		public void likeClick(HomeDynalItemData dynalItemData, int groupPostion) {
			appraiseDynamic(dynalItemData.mID);
		}

		@Override
		public void deleteClick(HomeDynalItemData dynalItemData, int groupPostion) {
			deleteDynal(dynalItemData);
		}

		@Override
		public void deleteComment(CommentData commentData, int dynalID, int groupPostion) {

			deleteDynalComment(commentData,dynalID);
		}

		@Override
		public void commentClick(final int dynalID, final int toUserID, String toUserName, final boolean isCommentData, int groupPostion) {

			FragmentManager fm = getSupportFragmentManager();
			dialogFragment = new CommonDialogWindow();
			Bundle bundle = new Bundle();
			// With no target name the hint is a fixed prompt; otherwise it is the login user's
			// name, a reply marker and the target's name.
			if (TextUtils.isEmpty(toUserName)) {
				bundle.putString("hint", "说点什么吧");
			}else
			{
				bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复"+toUserName+":");
			}

			dialogFragment.setArguments(bundle);
			dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

				@Override
				public void oKClick() {
					// Hides the dialog's view and sends its text; comment refuses empty text with
					// a toast before building any request.
					dialogFragment.setViewGone();
					comment(toUserID, dialogFragment.getEditString(), dynalID);
				}

				@Override
				public void editTextChange(String str) {
				}


				@Override
				public void CancleClick() {
				}
			});
			dialogFragment.show(fm, "input");
		}

		@Override
		public void imgClick() {

		}

		@Override
		public void payClick(int ProjectID,int dynalID,int toUserID, String headurl, String toUserName, int groupPostion) {
			// Stored before the self-check, so it names the last dynamic whose reward button was
			// tapped even when the reward is refused.
			rewardId = dynalID;
			if (toUserID == SearchPF.getInstance().getUserID()) {
				showToast("不能对自己打赏");
			}else
			{

				RewardDialogWindow dialog = new RewardDialogWindow(OwnerDetailActivity.this, R.style.Dialog,OwnerDetailActivity.this,headurl,toUserName);
				dialog.SetData(dynalID,"p");
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// On reward success the item is reloaded through getDynalItemData with rewardId,
				// not with the local dynalID.
				dialog.setReWardListener(new RewardDialogWindow.PointReward() {

					@Override
					public void Reward() {
						showToast("打赏成功");
						getDynalItemData(rewardId);
					}
				});
			}
		}
	};

	/**
	 * Header callbacks. Each tab handler sets onkey, resets pageIndex, clears its list, points the
	 * ListView at the tab's adapter and then calls that tab's loader.
	 */
	private OnHeadClick onHeadClick = new OnHeadClick() {

		@Override
		public void getProjectInfo() {

			refresh = true;
		}

		@Override
		public void ProjectClick() {
			onkey = 0;
			pageIndex = 1;
			dynaItemsList.clear();
			userHomeHeadView.setProjectData();
			dynalAdapter.notifyDataSetChanged();
			listView.setAdapter(dynalAdapter);
			getProjectDynalData();
		}

		@Override
		public void LiveClick(int dataType,int asc) {

			pageIndex = 1;
			// LiveClick can fire again on the same tab with a new filter or order, and setDyncData
			// is called only when arriving from another tab. EvaluateClick handles setAssessData
			// the same way.
			if (onkey != 1) {
				userHomeHeadView.setDyncData();
			}
			onkey = 1;
			dynaItemsList.clear();
			dynalAdapter.notifyDataSetChanged();
			listView.setAdapter(dynalAdapter);
			datatype = dataType;
			// The parameter shadows the field, so the field is reached through the outer instance.
			OwnerDetailActivity.this.asc = asc;
			getDyncDynalData();
		}

		@Override
		public void EssenceClick() {
			onkey = 2;
			pageIndex = 1;
			userHomeHeadView.setEliteData();
			dynaItemsList.clear();
			dynalAdapter.notifyDataSetChanged();
			listView.setAdapter(dynalAdapter);
			getEliteDynalData();
		}

		@Override
		public void BillClick() {
			onkey = 3;
			pageIndex = 1;
			userHomeHeadView.setBillData();
			billList.clear();
			billAdapter.notifyDataSetChanged();
			// Bill rows use billAdapter, which received projid in getNetData's success.
			listView.setAdapter(billAdapter);
			getBillDynalData();

		}

		@Override
		public void EvaluateClick(final int roleid,final int orderValue) {
			pageIndex = 1;

			if(onkey != 4)
			{
				userHomeHeadView.setAssessData();
			}

			onkey = 4;

			assessList.clear();

			assessAdapter.notifyDataSetChanged();

			listView.setAdapter(assessAdapter);

			targetRoleid = roleid;

			assessasc = orderValue;

			getAssessData();
		}
	};


	/**
	 * Requests the owner detail keyed by projid when known, else by ownerid. On success it stores
	 * the reply, feeds the header and replaces dynaItemsList with the first page of dynamics.
	 * Failures only end the refresh, and the error callback also shows the generic network
	 * message.
	 */
	private void getNetData()
	{
		uid = SearchPF.getInstance().getUserID();
		HashMap<String, Object> data = new HashMap<String, Object>();
		//UID
		data.put("uid", uid);
		//方案ID
		if (projid > 0) {
			data.put("projid", projid);
		}else
		{
			data.put("ownerid", ownerid);
		}

		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				ownerDetailData = (OwnerDetailData)repdata;

				// The server's projid replaces the intent's, so a page opened by ownerid can still
				// run the tab loaders.
				projid = ownerDetailData.projid;

				billAdapter.setProjId(projid);

				userHomeHeadView.setOwnerData(ownerDetailData);

				// The list is replaced, not appended to, because this reply always holds page 1.
				if (ownerDetailData.dynaItems != null) {
					dynaItemsList.clear();
					dynaItemsList.addAll(ownerDetailData.dynaItems);
					dynalAdapter.notifyDataSetChanged();

					// A page of fewer than 10 items ends paging. With exactly 10 items the footer
					// stays, and the next last-item event asks getProjectDynalData for page 2.
					if (ownerDetailData.dynaItems.size() < 10) {
						pullToRefreshListView.noMoreData();
					}
				}else
				{
					// A null list becomes a single placeholder entry with datatype -1, and the
					// footer is hidden because nothing can follow.
					HomeDynalItemData dynalItemData = new HomeDynalItemData();
					dynalItemData.datatype = -1;
					dynaItemsList.add(dynalItemData);
					dynalAdapter.notifyDataSetChanged();
					pullToRefreshListView.dismissFooter();
				}

				// Page 1 arrived inside the detail reply, so the next tab-0 load starts at page 2.
				pageIndex = 2;

				pullToRefreshListView.onRefreshComplete();
			}
		};

		HttpDataManager.getInstance().getOwnerDetail(data, new OwnerDetailData(), l);
	}


	/**
	 * Likes one dynamic. The server returns the updated item, which takes the place of the entry
	 * with mID; the error callback shows the server's own message.
	 */
	private void appraiseDynamic(final int mID)
	{
		HashMap<String, String> data = new HashMap<String, String>();
		// 用户ID
		data.put("uid", SearchPF.getInstance().getUserID() + "");
		// 点赞动态ID
		data.put("dyId", mID + "");
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				Toast.makeText(OwnerDetailActivity.this, errordata.mContent, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				showToast("点赞成功");

				HomeDynalItemData dynalItemData = (HomeDynalItemData) repdata;

				// replaceIn is keyed by dynamic id, so the right entry is updated even if the list
				// changed while the request was pending.
				HomeDynalItemData.replaceIn(dynaItemsList, mID, dynalItemData);
				pullToRefreshListView.onRefreshComplete();
				dynalAdapter.notifyDataSetChanged();
			}
		};
		HttpDataManager.getInstance().appraiseProjectDynamic(data, new HomeDynalItemData(), l);
	}

	/**
	 * Deletes one comment by its id. The reply is the parent dynamic, which replaces the entry
	 * with dynID, and both failure paths show the generic network message.
	 */
	private void deleteDynalComment(CommentData commentData,final int dynID)
	{
		HashMap<String, String> data = new HashMap<String, String>();
		// 用户ID
		data.put("uid", SearchPF.getInstance().getUserID() + "");
		// 评论ID
		data.put("commid", commentData.mID+ "");
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				HomeDynalItemData dynalItemData = (HomeDynalItemData) repdata;

				HomeDynalItemData.replaceIn(dynaItemsList, dynID, dynalItemData);
				pullToRefreshListView.onRefreshComplete();
				dynalAdapter.notifyDataSetChanged();
			}
		};

		HttpDataManager.getInstance().deleteComment(data, new HomeDynalItemData(), l);
	}

	/**
	 * Deletes a dynamic; this request takes no result template, and success removes only the
	 * captured item object.
	 */
	private void deleteDynal(final HomeDynalItemData dynalItemData)
	{
		HashMap<String, String> data = new HashMap<String, String>();
		// 用户ID
		data.put("uid", SearchPF.getInstance().getUserID() + "");
		// 动态ID
		data.put("dyid", dynalItemData.mID+ "");
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				showToast("删除成功");

				// Removed by object rather than by position, so the right row goes even if
				// positions shifted meanwhile.
				dynaItemsList.remove(dynalItemData);
				dynalAdapter.notifyDataSetChanged();

			}
		};
		HttpDataManager.getInstance().deleteDynal(data, l);
	}

	/**
	 * Posts a comment or reply to dynalId, with userId as the target user passed from the adapter.
	 */
	private void comment(int userId,String msgText,final int dynalId)
	{
		if (TextUtils.isEmpty(msgText)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		}else
		{
			HashMap<String, String> data = new HashMap<String, String>();
			// 用户ID
			data.put("uid", SearchPF.getInstance().getUserID() + "");
			// 目标用户ID
			data.put("targetUid",userId+ "");
			// 动态/消息ID
			data.put("dyId", dynalId + "");
			// 评论文字
			data.put("msgtxt", msgText);
			NetDataResult l = new NetDataResult() {

				@Override
				public void failed(int errorCode) {
					showToast(getString(R.string.net_error));
				}

				@Override
				public void error(String errorCode, NetReponseErrorData errordata) {
					showToast(errordata.mContent);
				}

				@Override
				public void start() {

				}

				@Override
				public void success(NetReponseData repdata, JSONObject reponse) {

					// A successful post clears the draft text kept in SearchPF, then swaps in the
					// server's copy of the dynamic.
					SearchPF.getInstance().putDynalMsgtext("");
					showToast("评论成功");
					HomeDynalItemData dynalItemData = (HomeDynalItemData) repdata;

					HomeDynalItemData.replaceIn(dynaItemsList, dynalId, dynalItemData);
					pullToRefreshListView.onRefreshComplete();

					dynalAdapter.notifyDataSetChanged();

				}
			};
			HttpDataManager.getInstance().commentProject(data, new HomeDynalItemData(), l);
		}
	}

	/**
	 * Reloads a single dynamic by id and swaps it into dynaItemsList, so the item shows the
	 * server's state after a reward.
	 */
	private void getDynalItemData(final int dyid)
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("dyid", dyid);
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				HomeDynalItemData dynalItemData = (HomeDynalItemData) repdata;
				HomeDynalItemData.replaceIn(dynaItemsList, dyid, dynalItemData);
				pullToRefreshListView.onRefreshComplete();
				dynalAdapter.notifyDataSetChanged();
			}
		};

		HttpDataManager.getInstance().getProjectDynalItem(data, new HomeDynalItemData(), l);
	}
	/**
	 * The base class handles the result first, then every result also goes to shareUtil.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		shareUtil.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Returning to this activity after the header asked for project info reloads the detail once.
	 * refresh is cleared right after the request is sent, so a later restart reloads only if
	 * getProjectInfo fires again.
	 */
	@Override
	protected void onRestart() {

		if (refresh) {
			getProjectData();
			refresh = false;
		}

		super.onRestart();
	}


	/**
	 * Sends the same request as getNetData, but the reply updates only ownerDetailData, the title
	 * text and the header; the lists, pageIndex and projid stay unchanged.
	 */
	private void getProjectData()
	{
		uid = SearchPF.getInstance().getUserID();
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("uid", uid);
		if (projid > 0) {
			data.put("projid", projid);
		}else
		{
			data.put("ownerid", ownerid);
		}
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				ownerDetailData = (OwnerDetailData)repdata;

				nameTextView.setText(ownerDetailData.projname);

				userHomeHeadView.setOwnerData(ownerDetailData);
			}
		};

		HttpDataManager.getInstance().getOwnerDetail(data, new OwnerDetailData(), l);
	}


	private void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Opens the login screen and returns false when the stored user id is 0 or less.
	 */
	private boolean checkLogin()
	{
		boolean result = true;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(this, LoginActivity.class, false, null);
			result = false;
		}

		return result;
	}

	/**
	 * Tab 0 loader: sends projid, step -1 and pageIndex, and appends the returned page to
	 * dynaItemsList.
	 */
	private void getProjectDynalData()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("projid", projid);
		data.put("uid", SearchPF.getInstance().getUserID());
		data.put("step", -1);
		data.put("pageIndex", pageIndex);
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				DiaryDynalListData diaryDynalListData = (DiaryDynalListData)repdata;
				// Under 10 items marks the last page. For example, page 1 with 10 items leaves
				// pageIndex at 2, and a following page with 4 items calls noMoreData and moves
				// pageIndex to 3.
				if (diaryDynalListData.mListData != null) {

					if (diaryDynalListData.mListData.size() < 10) {
						pullToRefreshListView.noMoreData();
					}
					dynaItemsList.addAll(diaryDynalListData.mListData);
					dynalAdapter.notifyDataSetChanged();
				}else
				{
					// The placeholder is added only on page 1, so an empty later page just hides
					// the footer and keeps the rows already shown.
					if (pageIndex == 1) {
						HomeDynalItemData dynalItemData = new HomeDynalItemData();
						dynalItemData.datatype = -1;
						dynaItemsList.add(dynalItemData);
						dynalAdapter.notifyDataSetChanged();
					}

					pullToRefreshListView.dismissFooter();
				}

				// Advances after every successful reply; failures leave pageIndex unchanged, so
				// the next scroll asks for the same page again.
				pageIndex ++;
				pullToRefreshListView.onRefreshComplete();
			}
		};

		HttpDataManager.getInstance().getMoreProjectDynal(data, new DiaryDynalListData(), l);
	}
	/**
	 * Tab 2 loader with the same paging, placeholder and footer rules as getProjectDynalData,
	 * without the step value.
	 */
	private void getEliteDynalData()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("projid", projid);
		data.put("uid", SearchPF.getInstance().getUserID());
		data.put("pageIndex", pageIndex);
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				DiaryDynalListData diaryDynalListData = (DiaryDynalListData)repdata;
				if (diaryDynalListData.mListData != null) {

					if (diaryDynalListData.mListData.size() < 10) {
						pullToRefreshListView.noMoreData();
					}

					dynaItemsList.addAll(diaryDynalListData.mListData);
					dynalAdapter.notifyDataSetChanged();
				}else
				{
					if (pageIndex == 1) {
						HomeDynalItemData dynalItemData = new HomeDynalItemData();
						dynalItemData.datatype = -1;
						dynaItemsList.add(dynalItemData);
						dynalAdapter.notifyDataSetChanged();
					}
					pullToRefreshListView.dismissFooter();
				}

				pageIndex ++;
				pullToRefreshListView.onRefreshComplete();
			}
		};

		HttpDataManager.getInstance().getMoreEliteDynal(data, new DiaryDynalListData(), l);
	}

	/**
	 * Tab 1 loader with the same paging rules, also sending the datatype and asc last set by
	 * LiveClick.
	 */
	private void getDyncDynalData()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("projid", projid);
		data.put("uid", SearchPF.getInstance().getUserID());
		data.put("datatype", datatype);
		data.put("pageIndex", pageIndex);
		data.put("asc", asc);
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				DiaryDynalListData diaryDynalListData = (DiaryDynalListData)repdata;

				if (diaryDynalListData.mListData != null) {

					if (diaryDynalListData.mListData.size() < 10) {
						pullToRefreshListView.noMoreData();
					}

					dynaItemsList.addAll(diaryDynalListData.mListData);
					dynalAdapter.notifyDataSetChanged();
				}else
				{

					if (pageIndex == 1) {
						HomeDynalItemData dynalItemData = new HomeDynalItemData();
						dynalItemData.datatype = -1;
						dynaItemsList.add(dynalItemData);
						dynalAdapter.notifyDataSetChanged();
					}

					pullToRefreshListView.dismissFooter();
				}

				pageIndex ++;
				pullToRefreshListView.onRefreshComplete();
			}
		};

		HttpDataManager.getInstance().getMoreDyncDynal(data, new DiaryDynalListData(), l);
	}
	/**
	 * Loads one bill summary for projid with no page number and adds it to billList, which the
	 * caller has already cleared. The footer is hidden because no second page exists.
	 */
	private void getBillDynalData()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("projid", projid);
		data.put("uid", SearchPF.getInstance().getUserID());
		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				BillSummaryData billSummaryData = (BillSummaryData)repdata;

				billList.add(billSummaryData);
				billAdapter.notifyDataSetChanged();
				pullToRefreshListView.dismissFooter();
				pullToRefreshListView.onRefreshComplete();
			}
		};

		HttpDataManager.getInstance().getBillData(data, new BillSummaryData(), l);
	}


	/**
	 * Tab 4 loader with the same paging rules, except that an empty list counts like a null one.
	 * On page 1 either case adds a placeholder with assessType -1.
	 */
	private void getAssessData()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("projid", projid);

		data.put("uid", SearchPF.getInstance().getUserID());


		// Role filter sent only when 0 or more; the initial -1 leaves it out of the request.
		if (targetRoleid>=0) {
			data.put("targetRoleid", targetRoleid);
		}

		data.put("asc", assessasc);

		data.put("pageIndex", pageIndex);

		NetDataResult l = new NetDataResult() {

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errordata) {
				pullToRefreshListView.onRefreshComplete();
				showToast(errordata.mContent);
			}

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData repdata, JSONObject reponse) {

				AssessData assessData = (AssessData)repdata;

				// Both null and empty replies take the else branch, which hides the footer and
				// still advances pageIndex.
				if (assessData.assessItems != null&&assessData.assessItems.size() > 0) {
					if (assessData.assessItems.size() < 10) {
						pullToRefreshListView.noMoreData();
					}
					assessList.addAll(assessData.assessItems);
					assessAdapter.notifyDataSetChanged();
				}else
				{
					if (pageIndex == 1) {
						AssessItemData assess = new AssessItemData();
						assess.assessType = -1;
						assessList.add(assess);
						assessAdapter.notifyDataSetChanged();
					}

					pullToRefreshListView.dismissFooter();
				}

				pageIndex ++;
				pullToRefreshListView.onRefreshComplete();
			}
		};
		HttpDataManager.getInstance().getAssessData(data, new AssessData(), l);

	}


}
