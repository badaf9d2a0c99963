/*
 * Shows a supervisor's home screen: a profile header sits above one list that switches between a
 * project list (isSelect 0) and a feed of dynamics (isSelect 1). onCreate reads the supervisor id,
 * builds the views, then calls getNetData, whose reply fills the header and the first page of
 * projects. The shared fields isSelect and pageIndex decide which loader the pull-down and
 * end-of-list listeners call, and pageIndex moves forward only after a page loads. Each feed
 * action (like, comment, reward, delete comment) first stores the tapped position in onclickItem.
 * After the server succeeds, the code fetches that single dynamic again and swaps it into that
 * position.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.DesignerDynalAdapter;
import com.cs.huidecoration.adapter.ServiceProjectAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DetailDynalData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.data.ProjectInfoListData;
import com.cs.huidecoration.data.SupervisorHeadData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.CommonDialogWindow;
import com.cs.huidecoration.widget.DetailDynalView;
import com.cs.huidecoration.widget.RewardDialogWindow;
import com.cs.huidecoration.widget.UserHomeHeadView;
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

/**
 * 监理首页
 */
public class SupervisorDetailActivity extends RootFragmentActivity { 
	/**
	 * Read from the "uid" extra in initData and sent as "supervisorid" in every list request;
	 * stays 0 if the activity starts with no extras.
	 */
	private int supervisorID;  //参数
	private ListView mListView;
	private TextView bgTextView,nameTextView;
	private ImageView backImageView,shareImageView;
	private LinearLayout bottomLinearLayout;
    /**
     * Added to mListView as a header in findViews, so it scrolls with the list and its tab
     * callbacks arrive through onHeadClick.
     */
    private UserHomeHeadView SupervisorHomeHeadView;
	//------------------工地播报-----------------------------
	private PullToRefreshListView pullToRefreshListView;
	private SupervisorHeadData  supervisorHeadData;
	private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();
	private ServiceProjectAdapter supervisorProjectAdapter;
	/**
	 * Next page to request, counted from 1. It is set back to 1 on pull-down and on a tab switch,
	 * and raised by one after each successful page: after getNetData loads page 1, the next
	 * getWhereNetData asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Decides which adapter the list holds and which loader the refresh and end-of-list listeners
	 * call.
	 */
	private int isSelect=0; //0：工地播报  1:装修动态
	 //-------------------装修动态---------------------------------
	private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();
	private DesignerDynalAdapter dynalAdapter;
	private CommonDialogWindow dialogFragment;
	/**
	 * Index in dynalListData of the feed item last acted on; getDynalItemData and
	 * deleteDynalComment put the server's fresh copy at this index.
	 */
	private int onclickItem;
	
	/**
	 * Kept as a field so onActivityResult can pass share results back to the same instance that
	 * opened the share dialog.
	 */
	private ShareUitl mShareUtil = new ShareUitl();
	
	/**
	 * Packs the id under "uid", the key initData reads back.
	 */
	public static void show(Context ctx, int supervisorid){
		Bundle bundle = new Bundle();
		bundle.putInt("uid", supervisorid);
		IntentUtil.redirect(ctx, SupervisorDetailActivity.class, false, bundle);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);  
		// The order matters: initData must set supervisorID before getNetData sends it, and
		// findViews must create the list, header and adapter that getNetData's callback fills.
		initData();
		findViews();
		getNetData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			supervisorID = bundle.getInt("uid");
		}
	}

	private void findViews() {
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		// The inner ListView holds the header and the adapters, while the wrapper handles pull
		// gestures and footer state.
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(null);
		nameTextView=(TextView) findViewById(R.id.tv_name);
		bgTextView =(TextView) findViewById(R.id.tv_bag);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView =(ImageView) findViewById(R.id.iv_share);
		
		bottomLinearLayout=(LinearLayout)findViewById(R.id.bottom_layout);
		bottomLinearLayout.setVisibility(View.GONE);
		
		// The feed adapter is built here but not attached; EssenceClick swaps it in when the user
		// picks the second tab.
		dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
		dynalAdapter.setClickListener(clickListener);
		
		
		//默认工程
		supervisorProjectAdapter = new ServiceProjectAdapter(this, projectInfoDatas);
		
		// The project adapter is attached first, which matches the starting value 0 of isSelect.
		mListView.setAdapter(supervisorProjectAdapter);
		//头部个人信息界面
		SupervisorHomeHeadView = new UserHomeHeadView(this);
		SupervisorHomeHeadView.setSupervisorVisble();
		SupervisorHomeHeadView.setHeadOnClick(onHeadClick);
		mListView.addHeaderView(SupervisorHomeHeadView);
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing does nothing until getNetData has returned, because the cover, digest,
				// title and link all come from supervisorHeadData.
				if (supervisorHeadData == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("cover", supervisorHeadData.shareImage);
				bundle.putString("desc", supervisorHeadData.shareDigest);
				bundle.putString("title", supervisorHeadData.shareTitle);
				bundle.putInt("datatype", 16);
				bundle.putInt("dataid",supervisorID);
				bundle.putString("url", supervisorHeadData.shareUrl);
				
				mShareUtil.shareDialog(SupervisorDetailActivity.this, bundle);
				
			}
		});
		
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,true));
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pull-down resets the title bar to its transparent look and pageIndex to 1, then
			// reloads the active tab. Tab 0 fetches the whole detail again, and that callback
			// replaces the projects. Tab 1 clears the feed first, because getDynalNetData only
			// appends.
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bgTextView.setAlpha(0);
						backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
						shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
						pageIndex = 1;
						
						switch (isSelect) {
						case 0:
							getNetData();
							break;
						case 1:
							dynalListData.clear();
							dynalAdapter.notifyDataSetChanged();
							getDynalNetData();
							break;
						default:
							break;
						}
					}
				}, 0); 
			}

			// Pull-up does nothing; further pages are loaded by the end-of-list listener below.
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						switch (isSelect) {
						case 0:
							getWhereNetData();
							break;
						case 1:
							getDynalNetData();
							break;
						default:
							break;
						}
					}
				}, 0); 
			}
		});
		
		
		//监听器，监听listview隐藏动画,滑动的时候改变 
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Fades the title bar in as the list scrolls. When position 1 is the first visible
			// item, the second visible child's height minus its top gives how far it has risen.
			// Example: for a child 300 px tall, a top of 250 gives 50, so the bar stays
			// transparent; a top of 150 gives 150, above the 100 threshold, so the alpha is
			// 150/300 = 0.5 and the icons turn gray.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				View childView = mListView.getChildAt(1);
				if(firstVisibleItem == 1){
					 float height  =  childView.getHeight();
					 float yheight = (height -childView.getTop());
					 float present = yheight/height;
					if(yheight>100){
						bgTextView.setAlpha(present);
						backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray)); 
						shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
						nameTextView.setAlpha(present);
						nameTextView.setVisibility(View.VISIBLE);
					}else{
						bgTextView.setAlpha(0);
						backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back)); 
						shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
					}
				}
				// Once position 2 is the first visible item, the bar, its icons and the name are
				// shown fully opaque.
				if(firstVisibleItem == 2){
					bgTextView.setAlpha(1);
					backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray)); 
					shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
					nameTextView.setAlpha(1);
				}
			}
		});
		
        
		
		
	}

	/**
	 * Loads the header data, whose projItems also serve as the first page of projects. The
	 * viewer's uid is sent only when the stored user id is positive.
	 */
	private void getNetData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (SearchPF.getInstance().getUserID() > 0) {
			map.put("uid", SearchPF.getInstance().getUserID());
		}
		map.put("supervisorid", supervisorID);
		HttpDataManager.getInstance().getSupervisorDetail(map, new SupervisorHeadData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject attach) {
				supervisorHeadData = (SupervisorHeadData) data;
				SupervisorHomeHeadView.setSupervisorData(supervisorHeadData);
				nameTextView.setText(supervisorHeadData.username);
				// Ten is the page size getWhereNetData asks for, so a shorter first page means
				// there is nothing more to fetch; when projItems is missing, the footer is hidden
				// instead.
				if (supervisorHeadData.projItems==null) {
					pullToRefreshListView.dismissFooter();
				} else if (supervisorHeadData.projItems.size() < 10) {
					pullToRefreshListView.noMoreData();
				} 
			    // The list is cleared and refilled rather than appended to, because this method
			    // also runs on pull-down, where it must replace the earlier contents.
			    projectInfoDatas.clear();
				if (supervisorHeadData.projItems != null) {
					projectInfoDatas.addAll(supervisorHeadData.projItems);
				}
				supervisorProjectAdapter.notifyDataSetChanged();
				// Pull-down had set pageIndex to 1, so this makes the next end-of-list request ask
				// for page 2.
				pageIndex ++;
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {

			}
			
			@Override
			public void failed(int error) {
				// Each outcome ends the refresh animation, so a failed request does not leave the
				// spinner showing.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Tab callbacks from the header. Only LiveClick and EssenceClick change anything; the others
	 * are empty.
	 */
	private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick() {
		
		@Override
		public void getProjectInfo() {
		}
		
		@Override
		public void LiveClick(int datatyp, int as) {
			//工地播报   leixing=0
			if(isSelect!=0){
				isSelect=0;
				pageIndex =1;
				projectInfoDatas.clear();
				mListView.setAdapter(supervisorProjectAdapter);
				getWhereNetData();
			}
		}
		
		@Override
		public void EvaluateClick() {
			
		}
		
		@Override
		public void EssenceClick() {
			//装修动态  leixing=1
			if(isSelect!=1){
				isSelect=1;
				pageIndex =1;
				dynalListData.clear();
				mListView.setAdapter(dynalAdapter);
				getDynalNetData();
			}
		}
		
		@Override
		public void BillClick() {
		
		}
		
		@Override
		public void ProjectClick() {
			
		}
	}; 
	
	
	/**
	 * Fetches one page of ten projects at pageIndex and appends it. When the list comes back
	 * missing, it marks the end without moving pageIndex forward.
	 */
	private void getWhereNetData(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("supervisorid", supervisorID);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", 10);
		HttpDataManager.getInstance().getSupervisorProj(map, new ProjectInfoListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject attach) {
				
				ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;
				if (projectInfoListData.projectInfoDatas == null) {
					pullToRefreshListView.noMoreData();
				} else {
					if (projectInfoListData.projectInfoDatas.size() < 10) {
						pullToRefreshListView.noMoreData();
					}
					projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
					supervisorProjectAdapter.notifyDataSetChanged();
					pageIndex ++;
				}
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {

			}
			
			@Override
			public void failed(int error) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}
	
	private int rewardId;// 用作于 刷新打赏之后的数据动态的id
	/**
	 * Feed item callbacks. Each one records the tapped position in onclickItem before sending a
	 * request whose reply later replaces the entry at that position.
	 */
	private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener() {

		@Override
		public void commentClick(final int dynalID, final int toUserID,
				final String toUserName, boolean isMyself, int item) {
			onclickItem = item;
			FragmentManager fm  = getSupportFragmentManager();
			dialogFragment = new CommonDialogWindow();
			Bundle bundle = new Bundle();
			// With no reply target, the hint is a general prompt; otherwise it reads as the
			// logged-in user's name, 回复, then the target's name and a colon.
			if(TextUtils.isEmpty(toUserName)){
				bundle.putString("hint", "说点什么吧");
			}else{
				bundle.putString("hint", SearchPF.getInstance().getLoginUserName()+"回复"+toUserName+":");
			}
			
			dialogFragment.setArguments(bundle);
			dialogFragment.setCommonDialogEditViewInterface( new CommonDialogWindow.CommonDialogEditViewInterface() {
				@Override
				public void oKClick() {
					// Hides the dialog before sending; comment() itself rejects empty text with a
					// toast.
					dialogFragment.setViewGone();
					comment(toUserID,dialogFragment.getEditString(),dynalID);
				}

				@Override
				public void editTextChange(String editString) {

				}

				@Override
				public void CancleClick() {
				}
			});
			dialogFragment.show(fm, "input");
		}

		@Override
		public void likeClick(HomeDynalItemData dynalData, int item) {
			onclickItem = item;
			appraiseDynamic(dynalData.mID);
		}

		@Override
		public void deleteClick(HomeDynalItemData dynalData, int item) {
			onclickItem = item;
			deleteDynal(dynalData);
		}
		
		@Override
		public void deleteComment(CommentData data, int dynalID, int item) {
			onclickItem = item;
			deleteDynalComment(data, dynalID);
		}

		@Override
		public void imgClick() {

		}
		
		@Override
		public void payClick(int designerID, final int dynalID, int toUserID, String headurl, String toUserName, int item) {
			onclickItem = item;
			// Stored in a field because the reward listener runs after the dialog completes and
			// needs to know which dynamic to refresh.
			rewardId = dynalID;
			// Rewarding is refused when the target is the logged-in user.
			if(toUserID == SearchPF.getInstance().getUserID()){
				Toast.makeText(SupervisorDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			}else{
				RewardDialogWindow dialog = new RewardDialogWindow(SupervisorDetailActivity.this,R.style.Dialog, SupervisorDetailActivity.this, headurl, toUserName);
				dialog.SetData(dynalID, "p"); // 第一个参数是 动态id 
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setReWardListener(new RewardDialogWindow.PointReward() {	
					@Override
					public void Reward() {
						Toast.makeText(SupervisorDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
						// After a reward succeeds, the rewarded dynamic is fetched again so its
						// entry shows the new state.
						getDynalItemData(rewardId);
					}
				});
			}
		}
	};
	
	
	/**
	 * Asks the server to delete a dynamic. On success it removes that same object from
	 * dynalListData rather than going by position, so onclickItem is not used here.
	 */
	private void deleteDynal(final HomeDynalItemData dynalData) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(SearchPF.getInstance().getUserID()));
		map.put("dyid", String.valueOf(dynalData.mID));
		HttpDataManager.getInstance().deleteDynal(map, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject attach) {
				Toast.makeText(SupervisorDetailActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
				dynalListData.remove(dynalData);
				dynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error) {
				Toast.makeText(SupervisorDetailActivity.this,getString(com.talmevan.common.R.string.net_error),Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				Toast.makeText(SupervisorDetailActivity.this,errorData.mContent,Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * Likes a dynamic and, on success, fetches that dynamic again so its entry shows the updated
	 * likes.
	 */
	private void appraiseDynamic(final int dyID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(SearchPF.getInstance().getUserID()));
		map.put("dyId", String.valueOf(dyID));
		HttpDataManager.getInstance().appraiseDesignerDynamic(map, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject attach) {
				Toast.makeText(SupervisorDetailActivity.this,"点赞成功",Toast.LENGTH_SHORT).show();
				getDynalItemData(dyID);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error) {
				Toast.makeText(SupervisorDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Sends a comment or reply on a dynamic. Empty text stops with a toast and sends nothing.
	 */
	private void comment(int toUserId, String msgtxt,final int dynalID) {
		if(TextUtils.isEmpty(msgtxt)){
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", String.valueOf(SearchPF.getInstance().getUserID()));
			map.put("targetUid", String.valueOf(toUserId));
			map.put("dyId", String.valueOf(dynalID));
			map.put("msgtxt", msgtxt);
			HttpDataManager.getInstance().commentDesigner(map, new NetDataResult() {
				
				@Override
				public void success(NetReponseData data, JSONObject attach) {
					// Clears the stored draft text once the comment has been accepted.
					SearchPF.getInstance().putDynalMsgtext("");
					// Shows the server's respMsg when the reply has one, otherwise the default
					// success text.
					Util.showToast(SupervisorDetailActivity.this, attach.optString("respMsg", "评论成功"));
					getDynalItemData(dynalID);
				}
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void failed(int error) {
					Toast.makeText(SupervisorDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void error(String errorCode, NetReponseErrorData errorData) {
					Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * 删除动态评论
	 * */
	private void deleteDynalComment(CommentData data,final int dyid) {
		HashMap<String,String> indata = new HashMap<String, String>();
		indata.put("uid", String.valueOf(SearchPF.getInstance().getUserID()));
		indata.put("commid", String.valueOf(data.mID));
		// The server replies with the dynamic after the comment is removed, which is parsed into a
		// fresh HomeDynalItemData.
		HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject attach) {
				HomeDynalItemData  homeDynalItemData = (HomeDynalItemData)data;
				// Removing and then inserting at the same index replaces the entry in place, so
				// the list size stays the same. For example, with onclickItem 3, only entry 3
				// changes.
				dynalListData.remove(onclickItem);
				dynalListData.add(onclickItem, homeDynalItemData);
				dynalAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error) {
				Toast.makeText(SupervisorDetailActivity.this,getString(com.talmevan.common.R.string.net_error),Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				Toast.makeText(SupervisorDetailActivity.this,errorData.mContent,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 获取指定的动态信息；  
	 * 点赞，评论，打赏之后，获取指定动态，刷新当前界面
	 * */
	private void getDynalItemData(int dyid){
		// Fetches a single dynamic by id; the success path swaps it into dynalListData at
		// onclickItem, so the caller must set that field first.
		HashMap<String,Object> indata = new HashMap<String, Object>();
		indata.put("dyid", dyid);
		HttpDataManager.getInstance().getProjectDynalItem(indata, new HomeDynalItemData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject attach) {
				HomeDynalItemData  homeDynalItemData = (HomeDynalItemData)data;
				dynalListData.remove(onclickItem);
				dynalListData.add(onclickItem, homeDynalItemData);
				dynalAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error) {
				// Failures leave the old entry in place and only stop the refresh animation.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 获取装修动态数据
	 * */
	private void getDynalNetData() {
		// Fetches one page of dynamics at pageIndex and appends it. No page size is sent, yet a
		// reply of fewer than 10 items is treated as the last page.
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("supervisorid", supervisorID);
		indata.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getSupervisorDynals(indata, new DetailDynalData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject attach) {
				DetailDynalData detaldynalData = (DetailDynalData) data;
				// A missing list marks the end and leaves pageIndex unchanged, so a later request
				// would ask for the same page again.
				if (detaldynalData.daynalList == null) {
					pullToRefreshListView.noMoreData();
				} else {
					if (detaldynalData.daynalList.size() < 10) {
						pullToRefreshListView.noMoreData();
					}
					dynalListData.addAll(detaldynalData.daynalList);
					pullToRefreshListView.onRefreshComplete();
					dynalAdapter.notifyDataSetChanged();
					pageIndex++;
				}
				// Runs on both branches, so the refresh animation stops even when no list came
				// back.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int error) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
