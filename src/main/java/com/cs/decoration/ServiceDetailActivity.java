/*
 * Shows a service provider's home page: a pull-to-refresh list whose header shows the provider's
 * details and whose body switches among reviews (isSelect 0), cases (1) and dynamics (2) by
 * swapping the list adapter. The provider id comes from the "uid" extra, and onCreate loads the
 * provider detail, which also brings the first page of cases. isSelect decides which loader runs
 * on pull-down and when the last item shows. pageIndex is shared by all three tabs: it is reset to
 * 1 on a tab switch or pull-down, and it goes up after each page that loads. Taps on a dynamic
 * item (comment, like, delete, reward) send a request and then reload that item by its id.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.CommentAdapter;
import com.cs.decoration.adapter.DesignerDynalAdapter;
import com.cs.decoration.adapter.ServiceProjectAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.data.KoubeiCommentDetailData;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.data.ProjectInfoListData;
import com.cs.decoration.data.ServiceHeadData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.DetailDynalView;
import com.cs.decoration.widget.KouBeiHeadView;
import com.cs.decoration.widget.RewardDialogWindow;
import com.cs.decoration.widget.UserHomeHeadView;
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

import org.json.JSONObject;

public class ServiceDetailActivity extends RootFragmentActivity
{
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Inner list of pullToRefreshListView; the tab handlers swap adapters and headers on this
	 * list.
	 */
	private ListView mListView;
	private TextView nameTextView, bgTextView, divideTextView;
	private ImageView backImageView, shareImageView;
	/**
	 * Header row that shows the provider data, and whose tab taps arrive through onHeadClick.
	 */
	private UserHomeHeadView ServiceHomeHeadView;
	private LinearLayout onlineLinearLayout, subscribeLinearLayout, phoneLinearLayout;
	/**
	 * Extra header for review scores; it is added to the list only while the reviews tab is
	 * selected.
	 */
	private KouBeiHeadView kouBeiHeadView;

	/**
	 * Stays null until getServiceDetail succeeds; the share handler does nothing while it is null,
	 * and the call handler reads it directly.
	 */
	private ServiceHeadData serviceHeadData;
	private ServiceProjectAdapter serviceProjectAdapter;
	// 案例列表

	private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();

	/**
	 * Page number shared by all tabs. Each loader sends its current value and increments it after
	 * a page is handled, so the next load asks for the following page.
	 */
	private int pageIndex = 1; // 页码

	private int serviceID; // 服务商ID
	/**
	 * Starts at 1 because findViews sets serviceProjectAdapter as the first adapter.
	 */
	private int isSelect = 1; // 0为口碑 1为案例 2为动态 默认案例
	private CommentAdapter commentAdapter;
	/**
	 * An entry with mUserID -1 is a placeholder row meaning the first page came back with no
	 * reviews.
	 */
	private ArrayList<KoubeiCommentData> commentListData = new ArrayList<KoubeiCommentData>();
	private DesignerDynalAdapter dynalAdapter;

	/**
	 * An entry with mID -1 is a placeholder row meaning the first page came back with no dynamics.
	 */
	private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();

	/**
	 * Used for the share dialog and also receives onActivityResult, so share results come back
	 * through it.
	 */
	private ShareUitl mShareUtil = new ShareUitl();

	/**
	 * Dynamic id from the latest payClick; the reward callback reloads the item with this id.
	 */
	private int rewardId;

	/**
	 * Kept as a field so the dialog's OK callback can read the typed text back from it.
	 */
	private CommonDialogWindow dialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// initData must run before getNetData because it sets serviceID. findViews must also run
		// first, because the network callbacks write to the views and adapters it creates.
		initData();

		findViews();
		getNetData();

	}

	private void initData()
	{
		// Without extras, serviceID stays 0 and the requests are sent with id 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			serviceID = bundle.getInt("uid");
		}
	}

	/**
	 * Binds the views, builds the adapters for all three tabs and attaches the provider header. It
	 * then wires the share, call, refresh, load-more and scroll-fade listeners.
	 */
	@SuppressLint("NewApi") private void findViews()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		// A cache colour hint of 0 is transparent, so the list background shows through while
		// scrolling.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);

		nameTextView = (TextView) findViewById(R.id.tv_name);
		bgTextView = (TextView) findViewById(R.id.tv_bag);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView = (ImageView) findViewById(R.id.iv_share);
		phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);

		// These three views start hidden in this activity.
		subscribeLinearLayout.setVisibility(View.GONE);
		phoneLinearLayout.setVisibility(View.GONE);
		divideTextView.setVisibility(View.GONE);

		kouBeiHeadView = new KouBeiHeadView(this);
		kouBeiHeadView.setTitle("专业水平");// 设置类型
		commentAdapter = new CommentAdapter(this, commentListData);
		dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
		// Routes comment, like, delete and reward taps from dynamic items into clickListener
		// below.
		dynalAdapter.setClickListener(clickListener);// 设置动态item的回调
		serviceProjectAdapter = new ServiceProjectAdapter(this, projectInfoDatas);
		// The cases adapter goes in first to match isSelect = 1.
		mListView.setAdapter(serviceProjectAdapter);

		ServiceHomeHeadView = new UserHomeHeadView(this);
		ServiceHomeHeadView.setServiceVisble();
		ServiceHomeHeadView.setHeadOnClick(onHeadClick);
		mListView.addHeaderView(ServiceHomeHeadView);

		backImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		shareImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Share data comes from getServiceDetail, so taps made before it succeeds are
				// ignored.
				if (serviceHeadData == null)
				{
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("cover", serviceHeadData.shareImage);// 缩略图
				bundle.putString("desc", serviceHeadData.shareDigest);// 描述
				bundle.putString("title", serviceHeadData.shareTitle);// 标题
				// datatype and dataid tell the share helper what kind of item is shared and which
				// provider it is.
				bundle.putInt("datatype", 11);// 分享类型
				bundle.putInt("dataid", serviceID);// 分享ID
				bundle.putString("url", serviceHeadData.shareUrl);// url
				mShareUtil.shareDialog(ServiceDetailActivity.this, bundle);
			}
		});

		View.OnClickListener viewClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.ll_call_phone:
						// A user id of 0 or less is treated as not logged in, so the user is sent
						// to login instead of dialling.
						if (SearchPF.getInstance().getUserID() <= 0)
						{
							IntentUtil.redirect(ServiceDetailActivity.this, LoginActivity.class, false, null);
						}
						else if (serviceHeadData != null)
						{
							Util.callPhone(ServiceDetailActivity.this, serviceHeadData.mobile);
							// Reports the call only after the dial request is made.
							callPhoneStatis();
						}
						break;
					case R.id.ll_online_service:
						Util.OpenService(ServiceDetailActivity.this);
						break;
				}
			}
		};
		phoneLinearLayout.setOnClickListener(viewClickListener);
		onlineLinearLayout.setOnClickListener(viewClickListener);
		// The subscribe view has no case in the switch, so its clicks fall through with no effect.
		subscribeLinearLayout.setOnClickListener(viewClickListener);

		
		// ImageLoader pauses loading during flings but not during normal scrolling.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		pullToRefreshListView.showFooter();
		// 头布局下拉刷新监听
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A delay of 0 still posts the reset to run on a later pass of the main looper,
				// after the refresh callback returns.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Puts the title bar back into its transparent, top-of-page state, because
						// the list returns to the top.
						bgTextView.setAlpha(0);
						backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
						shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
						pageIndex = 1;
						switch (isSelect)
						{
							case 0:
								commentListData.clear();
								commentAdapter.notifyDataSetChanged();
								getCommentsNetData();
								break;
							case 1:
								projectInfoDatas.clear();
								serviceProjectAdapter.notifyDataSetChanged();
								// The cases tab reloads through getNetData, so the provider header
								// is fetched again together with page one of the cases.
								getNetData();
								break;
							case 2:
								dynalListData.clear();
								dynalAdapter.notifyDataSetChanged();
								getDynalNetData();
								break;
						}
					}
				}, 0);

			}

			// Pulling up does nothing; more pages load from the last-item listener below.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

			}
		});

		// 滑到底部加载更多
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						switch (isSelect)
						{
							case 0:
								getCommentsNetData();
								break;
							case 1:
								// Later case pages use the paged cases request. getNetData only
								// fetches the detail together with its first batch.
								getWhereNetData();
								break;
							case 2:
								getDynalNetData();
								break;

						}
					}
				}, 0);
			}
		});


		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Second visible child; its position on screen drives the title-bar fade.
				View c = mListView.getChildAt(1);
				// Example: child height 400 and top 250 give scrool = 150, which is over 100, so
				// the alpha is 150/400 = 0.375. With top 350, scrool is 50 and the bar stays
				// transparent.
				if (firstVisibleItem == 1)
				{
					float h = c.getHeight();
					float scrool = h - c.getTop();
					float f = scrool / h;
					if (scrool > 100)// 当滚动距离大于100按照比例修改透明度
					{
						bgTextView.setAlpha(f);
						backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
						shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
						nameTextView.setAlpha(f);
						nameTextView.setVisibility(View.VISIBLE);
					}
					else
					{
						bgTextView.setAlpha(0);
						backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
						shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
					}
				}
				// Once list position 2 is the first visible row, the bar is fully opaque.
				if (firstVisibleItem == 2)
				{
					// 滚动到第二项时设置完全不透明
					bgTextView.setAlpha(1);
					backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
					shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
					nameTextView.setAlpha(1);
				}
			}
		});
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/**
	 * Starts this activity for provider userID. userName must not be null because equals is called
	 * on it; an empty name also clears the search target and sets the tid to -1 before the launch.
	 */
	public static void show(Context context, int userID, String userName)
	{
		if (userName.equals(""))
		{
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("uid", userID);
		// userName is put in the bundle, but initData reads only "uid".
		bundle.putString("userName", userName);
		IntentUtil.redirect(context, ServiceDetailActivity.class, false, bundle);
	}

	/**
	 * Loads one page of reviews for serviceID at pageIndex and refreshes the review header with
	 * the same response.
	 */
	private void getCommentsNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serviceid", serviceID);
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getServiceComments(params, new KoubeiCommentDetailData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				KoubeiCommentDetailData newData = (KoubeiCommentDetailData) data;
				kouBeiHeadView.setData(newData);
				// A null list on page 1 adds the -1 placeholder and hides the footer. A null list
				// on a later page adds nothing, but pageIndex still moves on.
				if (newData.mListData == null)
				{
					if (pageIndex == 1)
					{
						KoubeiCommentData CommentData = new KoubeiCommentData();
						CommentData.mUserID = -1;
						commentListData.add(CommentData);// 标识无数据
						pullToRefreshListView.dismissFooter();
					}
				}
				else
				{
					// A page of 10 is treated as full. For example, 7 rows means this is the last
					// page, so the footer switches to no more data.
					if (newData.mListData.size() < 10)
					{
						pullToRefreshListView.noMoreData();
					}
					commentListData.addAll(newData.mListData);
				}
				commentAdapter.notifyDataSetChanged();
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				// On failure pageIndex is not changed, so the next load asks for the same page
				// again.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads the provider detail, whose projItems hold the first batch of cases. The viewer's uid
	 * is sent only when logged in, and no pageIndex is sent.
	 */
	private void getNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (SearchPF.getInstance().getUserID() > 0)
		{
			params.put("uid", SearchPF.getInstance().getUserID());
		}
		params.put("serviceid", serviceID);

		HttpDataManager.getInstance().getServiceDetail(params, new ServiceHeadData(), new NetDataResult()
		{
			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				serviceHeadData = (ServiceHeadData) data;
				ServiceHomeHeadView.setServiceData(serviceHeadData);
				nameTextView.setText(serviceHeadData.username);

				// No cases adds the -1 placeholder row and hides the load-more footer.
				if (serviceHeadData.projItems == null)
				{
					ProjectInfoData projectInfoData = new ProjectInfoData();
					projectInfoData.id = -1;
					projectInfoDatas.add(projectInfoData);
					pullToRefreshListView.dismissFooter();
				}
				else
				{
					if (serviceHeadData.projItems.size() < 10)
					{
						pullToRefreshListView.noMoreData();
					}
					projectInfoDatas.addAll(serviceHeadData.projItems);
				}
				serviceProjectAdapter.notifyDataSetChanged();

				// Moves pageIndex from 1 to 2, so the first load-more asks getWhereNetData for
				// page 2.
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads one page of cases, 10 per page, and appends it to projectInfoDatas.
	 */
	private void getWhereNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serviceid", serviceID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HttpDataManager.getInstance().getServiceProj(params, new ProjectInfoListData(), new NetDataResult()
		{
			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;
				// A null list ends paging without adding rows and leaves pageIndex unchanged.
				if (projectInfoListData.projectInfoDatas == null)
				{
					pullToRefreshListView.noMoreData();
				}
				else
				{
					if (projectInfoListData.projectInfoDatas.size() < 10)
					{
						pullToRefreshListView.noMoreData();
					}
					// An empty list on page 1 shows the -1 placeholder. On a later page it only
					// ends paging, because noMoreData was already called for size 0 < 10.
					if (projectInfoListData.projectInfoDatas.size() > 0)
					{
						projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
					}
					else
					{
						if (pageIndex == 1)
						{
							ProjectInfoData projectInfoData = new ProjectInfoData();
							projectInfoData.id = -1;// 标识无数据
							projectInfoDatas.add(projectInfoData);
							pullToRefreshListView.dismissFooter();
						}
					}
					serviceProjectAdapter.notifyDataSetChanged();
					pageIndex++;
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 打电话统计
	 */
	private void callPhoneStatis()
	{
		// Sent with a null callback, so the result is not handled here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");// 登录用户ID
		params.put("targetUid", serviceID + "");// 服务商ID
		HttpDataManager.getInstance().callPhoneStatis(params, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share helper after the normal handling.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除动态
	 * 
	 * @param dynalData
	 */
	private void deleteDynal(final HomeDynalItemData dynalData)
	{
		// Deletes the given dynamic for the logged-in user and removes that same object from the
		// list on success.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");// 登录用户ID
		params.put("dyid", dynalData.mID + "");// 动态id
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult()
		{

			@Override
			public void failed(int status)
			{
				Toast.makeText(ServiceDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				Toast.makeText(ServiceDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Removed by object rather than by position, so this does not depend on
				// where the row now is.
				dynalListData.remove(dynalData);
				dynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				// Server error text is taken from data.mContent.
				Toast.makeText(ServiceDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 点赞
	 * 
	 * @param dyID
	 */
	private void appraiseDynamic(final int dyID)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyId", dyID + "");
		HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult()
		{

			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				Toast.makeText(ServiceDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				// Reloads only the liked item, so its counts update without reloading the page.
				getDynalItemData(dyID);
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				Toast.makeText(ServiceDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				Toast.makeText(ServiceDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 动态评论
	 * 
	 * @param toUserId
	 * @param content
	 * @param dynalID
	 */

	private void comment(int toUserId, String content, final int dynalID)
	{
		// Empty or null text shows a toast and sends nothing.
		if (TextUtils.isEmpty(content))
		{
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		}
		else
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");// 当前登录用户的ID
			params.put("targetUid", toUserId + "");// 接受对象的ID
			params.put("dyId", dynalID + "");// 动态ID
			params.put("msgtxt", content);// 评论内容

			HttpDataManager.getInstance().commentDesigner(params, new NetDataResult()
			{

				@Override
				public void success(NetReponseData data, JSONObject object)
				{
					// The saved draft is cleared only after the server accepts the comment.
					SearchPF.getInstance().putDynalMsgtext("");// 清空草稿
					// Shows the server's respMsg, or "评论成功" when that key is absent.
					Util.showToast(ServiceDetailActivity.this, object.optString("respMsg", "评论成功"));
					getDynalItemData(dynalID);
				}

				@Override
				public void start()
				{

				}

				@Override
				public void failed(int status)
				{
					Toast.makeText(ServiceDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void error(String status, NetReponseErrorData data)
				{
					Toast.makeText(ServiceDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * 删除评论
	 * 
	 * @param data
	 */

	private void deleteDynalComment(CommentData data, final int dyid)
	{
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", "" + SearchPF.getInstance().getUserID());
		indata.put("commid", "" + data.mID);
		// The response parses as the updated parent dynamic; dyid identifies the list entry to
		// replace.
		HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult()
		{
			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
				// Replaces the entry with the same id with the server copy.
				HomeDynalItemData.replaceIn(dynalListData, dyid, homeDynalItemData);
				dynalAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				Toast.makeText(ServiceDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				Toast.makeText(ServiceDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取一条动态数据
	 * 
	 * @param dyid
	 */
	private void getDynalItemData(final int dyid)
	{
		// Fetches a single dynamic by id and replaces the list entry with the same id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dyid", dyid);

		HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult()
		{
			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
				// Swaps in the reloaded item for the entry with the same id so its like, comment
				// and reward counts refresh in place.
				HomeDynalItemData.replaceIn(dynalListData, dyid, homeDynalItemData);
				dynalAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(ServiceDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Loads one page of dynamics for serviceID at pageIndex and appends them to dynalListData.
	 */
	private void getDynalNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serviceid", serviceID);
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getServiceDynals(params, new DetailDynalData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				DetailDynalData detailDynalData = (DetailDynalData) data;
				// As with cases, a null list ends paging without advancing pageIndex, and an empty
				// first page adds the -1 placeholder.
				if (detailDynalData.daynalList == null)
				{
					pullToRefreshListView.noMoreData();
				}
				else
				{
					if (detailDynalData.daynalList.size() < 10)
					{
						pullToRefreshListView.noMoreData();
					}
					if (detailDynalData.daynalList.size() > 0)
					{
						dynalListData.addAll(detailDynalData.daynalList);
					}
					else
					{
						if (pageIndex == 1)
						{
							HomeDynalItemData dynalItemData = new HomeDynalItemData();
							dynalItemData.mID = -1;// 标识无数据
							dynalListData.add(dynalItemData);
							pullToRefreshListView.dismissFooter();
						}
					}
					pullToRefreshListView.onRefreshComplete();
					dynalAdapter.notifyDataSetChanged();
					pageIndex++;
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 回调接口--动态详情加载item回调接口
	 */
	private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener()
	{

		// 评论点击
		@Override
		public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, final int item)
		{
			// Opens an input dialog for a comment on dynalID, addressed to toUserID.
			FragmentManager manager = getSupportFragmentManager();
			dialogFragment = new CommonDialogWindow();
			Bundle bundle = new Bundle();

			// With no target name the hint is a generic prompt; otherwise it reads as "<login
			// name>回复<target>:".
			if (TextUtils.isEmpty(toUserName))
			{
				bundle.putString("hint", "说点什么吧");
			}
			else
			{
				bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
			} // 编辑框提示文字
			dialogFragment.setArguments(bundle);
			dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface()
			{
				@Override
				public void oKClick()
				{
					// The dialog is hidden before sending; comment() checks the text for
					// emptiness.
					dialogFragment.setViewGone();
					comment(toUserID, dialogFragment.getEditString(), dynalID);
				}

				@Override
				public void editTextChange(String str)
				{
				}

				@Override
				public void CancleClick()
				{

				}
			});
			dialogFragment.show(manager, "input");
		}

		// 点赞
		@Override
		public void likeClick(HomeDynalItemData data, int item)
		{
			appraiseDynamic(data.mID);
		}

		// 删除动态
		@Override
		public void deleteClick(HomeDynalItemData data, int item)
		{
			deleteDynal(data);
		}

		// 删除评论
		@Override
		public void deleteComment(CommentData data, int dyID, int item)
		{
			deleteDynalComment(data, dyID);
		}

		// 点击图片回调
		@Override
		public void imgClick()
		{

		}

		// 打赏
		@Override
		public void payClick(int projectID, int dynalID, int toUserID, String headurl, String toUserName,
				int item)
		{
			// Stored before the self-check, so it always holds the latest tapped id.
			rewardId = dynalID;
			// Tipping is refused when the target is the logged-in user.
			if (toUserID == SearchPF.getInstance().getUserID())// 不能对自己打赏
			{
				Toast.makeText(ServiceDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			}
			else
			{
				RewardDialogWindow dialog = new RewardDialogWindow(ServiceDetailActivity.this, R.style.Dialog,
						ServiceDetailActivity.this, headurl, toUserName);

				dialog.SetData(dynalID, "p");
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				// On success, reloads the item with id rewardId so the reward count updates.
				dialog.setReWardListener(new RewardDialogWindow.PointReward()
				{
					@Override
					public void Reward()
					{
						Toast.makeText(ServiceDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
						getDynalItemData(rewardId);
					}
				});
			}
		}
	};

	/**
	 * 服务商首页头布局HeadView点击回调事件
	 */
	private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick()
	{


		@Override
		public void getProjectInfo()
		{

		}

		@Override
		public void BillClick()
		{

		}

		// Despite its name, this switches to the reviews tab.
		@Override
		public void ProjectClick()// 评论
		{
			// The guard keeps a repeat tap from reloading the tab or adding kouBeiHeadView a
			// second time.
			if (isSelect != 0)
			{
				isSelect = 0;
				pageIndex = 1;
				commentListData.clear();
				// The review header is added before the adapter is set on the list.
				mListView.addHeaderView(kouBeiHeadView);
				mListView.setAdapter(commentAdapter);
				getCommentsNetData();
			}
		}

		@Override
		public void LiveClick(int datatyp, int as)// 案例
		{
			if (isSelect != 1)
			{
				isSelect = 1;
				pageIndex = 1;
				mListView.removeHeaderView(kouBeiHeadView);
				projectInfoDatas.clear();
				mListView.setAdapter(serviceProjectAdapter);
				// Returning to cases reloads page 1 through getWhereNetData, so the provider
				// header is not fetched again.
				getWhereNetData();
			}
		}

		@Override
		public void EvaluateClick(int roleid, int as)
		{

		}

		// Switches to the dynamics tab; the review header is removed and page 1 of dynamics is
		// loaded.
		@Override
		public void EssenceClick()// 动态
		{
			if (isSelect != 2)
			{
				isSelect = 2;
				pageIndex = 1;
				mListView.removeHeaderView(kouBeiHeadView);
				dynalListData.clear();
				mListView.setAdapter(dynalAdapter);
				getDynalNetData();
			}
		}
	};
}
