/*
 * Shows a paged list of dynamic items in the same layout as the decoration story screen, and lets
 * the user reward, comment on, like and delete items and their comments. getNetData appends pages
 * to list, which ProjectDynalAdapter renders; row actions come back through clickListener. Each
 * action sends its own request. Like, comment, comment deletion and reward then put the server's
 * returned copy of that item in place by id through replaceItem, while deletion removes the item.
 * loadSeq tags every page request so that only the newest one may change the list or the loading
 * flag.
 */
package com.cs.huidecoration;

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

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ProjectDynalAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.EliteDynalData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.CommonDialogWindow;
import com.cs.huidecoration.widget.RewardDialogWindow;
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

public class EliteListActivity extends RootFragmentActivity{
	
	public static void show(Context context){
		IntentUtil.redirect(context, EliteListActivity.class, false, null);
	}
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ProjectDynalAdapter projectDynalAdapter;
	private ImageView backImageView;
	private ImageView shareImageView;
	private TextView nameTextView;
	
	private ShareUitl mShareUtil=new ShareUitl();
	
	/**
	 * Backing list shared with the adapter; every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<HomeDynalItemData> list=new ArrayList<HomeDynalItemData>();
	/**
	 * Latest accepted page response; it is null until the first accepted success, and the share
	 * button reads its share fields.
	 */
	private EliteDynalData eliteDynalData;
	
	private int pageIndex=1;
	/**
	 * True while the newest page request is outstanding; only the last-item-visible path checks
	 * it.
	 */
	private boolean isLoading;
	/**
	 * Incremented by each getNetData call; a callback whose captured seq no longer equals it
	 * belongs to a superseded request and returns at once.
	 */
	private int loadSeq;
	/**
	 * Dynamic id from the latest payClick, read back when the reward dialog reports success.
	 */
	private int rewardId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_decorate_thing);
		initData();
		findViews();
		getNetData();
	}
	
	private void initData(){
		
	}
	
	private void findViews(){
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView=pullToRefreshListView.getRefreshableView();
		listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		projectDynalAdapter=new ProjectDynalAdapter(this, list);
		// Reward, comment, like and delete actions on rows arrive at clickListener.
		projectDynalAdapter.setClickListener(clickListener);
		
		backImageView=(ImageView) findViewById(R.id.iv_back);
		shareImageView=(ImageView) findViewById(R.id.iv_share);
		nameTextView=(TextView) findViewById(R.id.tv_name);
		nameTextView.setText("编辑精选");
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// nothing to share until the list has been loaded
				if(eliteDynalData==null){
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putString("cover", eliteDynalData.shareImage);
				bundle.putString("desc", eliteDynalData.shareDigest);
				bundle.putString("title", eliteDynalData.shareTitle);
				bundle.putString("url", eliteDynalData.shareUrl);
				mShareUtil.shareDialog(EliteListActivity.this, bundle);
			}
		});
		// Image loading continues during normal scrolling and pauses only while flinging.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Handler h = new Handler();
				// Queued with zero delay so the reset runs after the refresh callback returns;
				// pull-down does not check isLoading, and the new request's seq causes any earlier
				// page response to be dropped.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pageIndex=1;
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
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Skips while the newest request runs, so repeated last-row events do not
						// fetch the same pageIndex twice.
						if(isLoading){
							return;
						}
						getNetData();
					}
				}, 0);
			}
		});
		listView.setAdapter(projectDynalAdapter);
	}
	
	private void getNetData(){
		isLoading=true;
		// Example: page 3 is in flight with seq 4; a pull-down resets to page 1 and sends seq 5;
		// when the page-3 reply arrives, 4 != 5, so it is ignored and can neither append stale
		// rows nor clear isLoading.
		final int seq=++loadSeq;
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("uid",SearchPF.getInstance().getUserID());
		params.put("pageIndex",pageIndex);
		// A page size of 10 matches the threshold below, which treats a shorter page as the last
		// one.
		params.put("pageSize",10);
		HttpDataManager.getInstance().getEliteListDynal(params, new EliteDynalData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				if(seq!=loadSeq){
					return;
				}
				isLoading=false;
				eliteDynalData=(EliteDynalData) obj;
				// A null or empty daynalList marks no more data and leaves pageIndex unchanged; a
				// page of, say, 6 items is appended, hides the footer because 6 < 10, and still
				// moves pageIndex on.
				if(eliteDynalData.daynalList!=null && eliteDynalData.daynalList.size()>0){
					list.addAll(eliteDynalData.daynalList);
					projectDynalAdapter.notifyDataSetChanged();
					if(eliteDynalData.daynalList.size()<10){
						pullToRefreshListView.dismissFooter();
					}
					pageIndex++;
				}else{
					pullToRefreshListView.noMoreData();
				}
				// Stops the pull-down indicator on every accepted success.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				// Stale failures and errors are ignored too, so they neither show a toast nor
				// touch the loading state.
				if(seq!=loadSeq){
					return;
				}
				isLoading=false;
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(EliteListActivity.this, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				if(seq!=loadSeq){
					return;
				}
				isLoading=false;
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {

		@Override
		public void payClick(int projectID,int dynalID, final int toUserID, String headurl, String toUserName,int item) {
			// Stored before the self-check, so it is set even when the reward is refused.
			rewardId=dynalID;
			// A reward to yourself is refused with a toast, and no dialog opens.
			if (toUserID == SearchPF.getInstance().getUserID()) {
				Toast.makeText(EliteListActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			} else {
				final RewardDialogWindow dialog = new RewardDialogWindow(EliteListActivity.this, R.style.Dialog,EliteListActivity.this, headurl, toUserName);
				// Tells the dialog which dynamic the reward is for; the "p" argument is passed as
				// it stands.
				dialog.SetData(dynalID, "p");
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// The listener is attached after show() and fires only when the dialog reports a
				// completed reward.
				dialog.setReWardListener(new RewardDialogWindow.PointReward() {

					@Override
					public void Reward() {
						Toast.makeText(EliteListActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
						// After a reward only the one dynamic is fetched again, and its row is
						// swapped in by id.
						getDynalItemData(rewardId);
					}

				});
			}
		}

		@Override
		public void imgClick() {

		}

		@Override
		public void commentClick(final int dynalID,final int toUserID,final String toUserName, boolean isMyself,int item) {
			FragmentManager fm=getSupportFragmentManager();
			// A new dialog fragment is made on each click and held in the dialogFragment field, so
			// the OK handler can read its text.
			dialogFragment = new CommonDialogWindow();
			Bundle bundle=new Bundle();
			// The hint is a generic prompt when there is no target name; otherwise it is the
			// logged-in user's name, a reply marker and the target name.
			if(TextUtils.isEmpty(toUserName)){
				bundle.putString("hint", "说点什么吧");
			}else{
				bundle.putString("hint", SearchPF.getInstance().getLoginUserName()+"回复"+toUserName+":");
			}
			dialogFragment.setArguments(bundle);
			dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

				@Override
				public void oKClick() {
					// The input is hidden before the request is sent; comment() itself rejects
					// empty text.
					dialogFragment.setViewGone();
					comment(toUserID, dialogFragment.getEditString(),dynalID);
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

		@Override
		public void likeClick(HomeDynalItemData data,int item) {
			
			// Only the id is sent; the item position argument is not used.
			appraiseDynamic(data.mID);
		}

		@Override
		public void deleteClick(HomeDynalItemData data,int item) {
			deleteDynal(data);
			
		}

		@Override
		public void deleteComment(CommentData data, int dyID, int item) {
			deleteDynalComment(data, dyID);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Current comment input dialog, replaced on each commentClick.
	 */
	private CommonDialogWindow dialogFragment;
	
	private void comment(final int toUserId,final String content,final int dynalID){
		// Empty or null text stops here with a toast, and no request is sent.
		if(TextUtils.isEmpty(content)){
			Toast.makeText(EliteListActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String,String> params=new HashMap<String, String>();
		// Ids are turned into strings because this request takes a String-to-String map.
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("targetUid",toUserId+"");
		params.put("dyId", dynalID+"");
		params.put("msgtxt", content);
		HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				// Clears the dynamic message text kept in SearchPF once the comment is accepted.
				SearchPF.getInstance().putDynalMsgtext("");
				Toast.makeText(EliteListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				HomeDynalItemData mhomeDynalItemData=(HomeDynalItemData) obj;
				// The row holding this dynamic keeps its position while showing the server's copy
				// with the new comment.
				replaceItem(dynalID, mhomeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				// Comment, like and delete failures only show a toast; the list stays as it was.
				Toast.makeText(EliteListActivity.this, EliteListActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*
	 * 删除装修动态
	 */
	private void deleteDynal(final HomeDynalItemData dynalData){
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("uid",SearchPF.getInstance().getUserID()+"");
		// The server identifies the item by its mID; the list changes only after success.
		params.put("dyid", dynalData.mID+"");
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				Toast.makeText(EliteListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Removes by object rather than by position, so it still removes the right entry
				// if rows have since shifted.
				list.remove(dynalData);
				projectDynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				Toast.makeText(EliteListActivity.this, EliteListActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void appraiseDynamic(final int id){
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("dyId", id+"");
		
		// A fresh HomeDynalItemData is passed in, and the success callback casts obj back to it
		// before replacing the row with this id.
		HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				Toast.makeText(EliteListActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				HomeDynalItemData mhomeDynalItemData=(HomeDynalItemData) obj;
				replaceItem(id, mhomeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				Toast.makeText(EliteListActivity.this, EliteListActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void deleteDynalComment(CommentData mCommentData,final int mID){
		HashMap<String,String> indata=new HashMap<String,String>();
		indata.put("uid",SearchPF.getInstance().getUserID()+"");
		// The request names only the comment id; mID is kept so that the returned item can replace
		// the right row.
		indata.put("commid", mCommentData.mID+"");
		HttpDataManager.getInstance().deleteComment(indata,new HomeDynalItemData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				HomeDynalItemData mhomeDynalItemData=(HomeDynalItemData) obj;
				// If the item is no longer in the list, for example after a pull-down cleared it,
				// replaceItem changes nothing.
				replaceItem(mID, mhomeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				Toast.makeText(EliteListActivity.this, EliteListActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * Puts newData in place of the row holding dynamic dynalId; a list without it is left as it is.
	 */
	private void replaceItem(int dynalId, HomeDynalItemData newData){
		// Linear scan by mID that replaces only the first matching row; for example, ids [12, 7,
		// 30] with dynalId 7 set index 1 and stop.
		for(int i=0;i<list.size();i++){
			if(list.get(i).mID==dynalId){
				list.set(i,newData);
				return;
			}
		}
	}

	/**
	 * Fetches one dynamic by id and puts it in place of the row with that id; a failure only stops the refresh
	 * indicator, with no toast.
	 */
	private void getDynalItemData(final int dyid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only the item id is sent, with no uid.
		params.put("dyid", dyid);

		HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

			@Override
			public void success(NetReponseData obj, JSONObject result) {
				HomeDynalItemData mhomeDynalItemData = (HomeDynalItemData) obj;
				replaceItem(dyid, mhomeDynalItemData);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String code, NetReponseErrorData error) {
				pullToRefreshListView.onRefreshComplete();
				// An error reply still shows the server's message, unlike a failure.
				Toast.makeText(EliteListActivity.this, error.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
