/*
 * Shows the logged-in user's own designer posts in a list that can be pulled to refresh at either
 * end, and lets the user comment, tip, delete posts and delete comments. getDynalNetData fetches
 * the page numbered by mDynalOffset for uid, replaces the list when that page is 1, appends
 * otherwise, then advances the page. Adding a comment, deleting a comment, a top pull and
 * onRestart all reset mDynalOffset to 1 and refetch, which reloads from the first page. Deleting a
 * post only removes it from the local list. The shared comment input view is set up again on every
 * comment click.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.DynalAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DynalItemData;
import com.cs.huidecoration.data.DynalListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialogEditView;
import com.cs.huidecoration.widget.HUGCItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 设计师动态界面
 * 
 */
public class StylistTrendsActivity extends TemplateRootActivity implements
		SwipyRefreshLayout.OnRefreshListener
{
	private Button addTrendsButton;
	private ListView mListView;
	private ArrayList<DynalItemData> mDynalListData = new ArrayList<DynalItemData>();
	private DynalAdapter mDynalAdapter;
	/**
	 * One-based index of the next page to request. Each non-null page received moves it up by one,
	 * and setting it back to 1 makes the next response clear the list before adding items.
	 */
	private int mDynalOffset = 1;
	/**
	 * Filled once in initData and sent both as the requester and as the designer whose posts are
	 * listed.
	 */
	private int uid;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	/**
	 * A single input view serves every post. Each commentClick installs a new callback, so OK
	 * always posts to the most recently clicked post and user.
	 */
	private CommonDialogEditView mCommentInputView;
	private HUGCItemView.CommentClickListener mCommentListener = new HUGCItemView.CommentClickListener()
	{
		
		@Override
		public void payClick(int dynalID, int toUserID, String toUserName)
		{
			// Tipping is refused when the target user is the logged-in user, so users cannot tip
			// their own posts.
			if (toUserID == SearchPF.getInstance().getUserID())
			{
				Toast.makeText(StylistTrendsActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
			}
			else
			{
				BuyGiftsActivity.show(StylistTrendsActivity.this, toUserID, toUserName, -1, dynalID);

			}
		}
		
		@Override
		public void likeClick(DynalItemData dynalData)
		{
		}
		
		@Override
		public void imgClick()
		{
		}
		
		@Override
		public void deleteClick(DynalItemData dynalData)
		{
			deleteDynal(dynalData);
		}
		
		@Override
		public void commentClick(final int dynalID, final int toUserID,
				String toUserName, boolean isMyself)
		{
			mCommentInputView.setVisibility(View.VISIBLE);
			// With no reply target the hint is generic. Otherwise it reads as the current user
			// replying to toUserName.
			if (TextUtils.isEmpty(toUserName))
			{
				mCommentInputView.setHint("说点什么吧");
			}
			else
			{
				mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
			}
			mCommentInputView.setTitle("发表评论");
			mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface()
			{
				
				@Override
				public void oKClick()
				{
					// The view is hidden first, and its text is read afterwards through
					// getEditString before the comment is sent.
					mCommentInputView.setViewGone();
					comment(toUserID, mCommentInputView.getEditString(), dynalID);

					
				}
				
				@Override
				public void editTextChange(String edit)
				{
				}
				
				@Override
				public void CancleClick()
				{
				}
			});
			
		}

		@Override
		public void deleteComment(CommentData commentData)
		{
			deleteDynalComment(commentData);
			
		}

	};
	public static void show(Context context){
		IntentUtil.redirect(context, StylistTrendsActivity.class, false, null);
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_trends);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setMiddleTitle("我的动态");
		// initData must run before findViews, because findViews starts the first fetch and that
		// fetch sends uid.
		initData();
		findViews();
		addListeners();
		
	}
	
	private void initData()
	{
		uid = SearchPF.getInstance().getUserID();
	}
	
	private void findViews()
	{
		addTrendsButton = (Button) findViewById(R.id.btn_add_trends);
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
		
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		// With the Universal Image Loader arguments false and true, image loading pauses only
		// during flings and not during normal touch scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mDynalAdapter = new DynalAdapter(this, mDynalListData);
		mDynalAdapter.setClickListener(mCommentListener);
		mDynalAdapter.setHeadGone();
		mListView.setAdapter(mDynalAdapter);
		// Requests page 1, since mDynalOffset starts at 1.
		getDynalNetData();
		
	}
	private void addListeners()
	{
		View.OnClickListener clickListener = new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_add_trends:
					AddTrendsActivity.show(StylistTrendsActivity.this);
					break;

				default:
					break;
				}
			
			}
		};

		addTrendsButton.setOnClickListener(clickListener);
	}
	/**
	 * 评论
	 * 
	 */
	private void comment(int toUserId, String content, int dynalID)
	{
		// Empty text is rejected here and no request is sent.
		if (TextUtils.isEmpty(content))
		{
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		}
		else
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", uid + "");
			params.put("targetUid", toUserId + "");
			params.put("dyId", dynalID + "");
			params.put("msgtxt", content);
			
			HttpDataManager.getInstance().commentDesigner(params, new NetDataResult()
			{
				
				@Override
				public void success(NetReponseData data, JSONObject jsonObject)
				{
					showToast("评论成功");
					// Resetting to page 1 reloads the list so the new comment shows. Pages loaded
					// beyond the first are dropped until the user pulls for them again.
					mDynalOffset = 1;
					getDynalNetData();
				}
				
				@Override
				public void start()
				{
				}
				
				@Override
				public void failed(int status)
				{
					showToast(getString(com.talmevan.common.R.string.net_error));
				}
				
				@Override
				public void error(String code, NetReponseErrorData error)
				{
					showToast(error.mContent);
				}
			});
		}
	}
	
	private void appraiseDynamic(int dyID)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("dyId", dyID + "");
		
		HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult()
		{
			
			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				showToast("点赞成功");
				mDynalOffset = 1;
				getDynalNetData();
			}
			
			@Override
			public void start()
			{
			}
			
			@Override
			public void failed(int status)
			{
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String code, NetReponseErrorData error)
			{
				showToast(error.mContent);
			}
		});
		
	}
	
	/**
	 * 获取设计师动态
	 */
	private void getDynalNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user's own ID is sent as the designer ID, so the list holds only the user's own
		// posts.
		params.put("designerid", uid);
		params.put("pageIndex", mDynalOffset);
		
		HttpDataManager.getInstance().getDesignerDynals(params, new DynalListData(), new NetDataResult()
		{
			
			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				DynalListData newData = (DynalListData) data;
				// 没有动态
				if (newData.mListData == null)
				{
					showToast("没有更多内容了");
				}
				else
				{
					// On page 1 the old items are cleared so a reload replaces the list instead of
					// duplicating it.
					if (mDynalOffset == 1)
					{
						mDynalListData.clear();
					}
					mDynalListData.addAll(newData.mListData);
					mDynalAdapter.notifyDataSetChanged();
					mDynalOffset++;
				}
			}
			
			@Override
			public void start()
			{
			}
			
			@Override
			public void failed(int status)
			{
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String code, NetReponseErrorData error)
			{
				showToast(error.mContent);
			}
		});
	}
	
	/**
	 * 删除动态
	 */
	private void deleteDynal(final DynalItemData dynalData)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("dyid", dynalData.mID + "");
		
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult()
		{
			
			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				showToast("删除成功");
				// Removes the deleted post from the local list without a reload, so mDynalOffset
				// stays where it was.
				mDynalListData.remove(dynalData);
				mDynalAdapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void start()
			{
				
			}
			
			@Override
			public void failed(int status)
			{
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String code, NetReponseErrorData error)
			{
				showToast(error.mContent);
			}
		});
		
	}
	private void deleteDynalComment(CommentData data)
	{
		HashMap<String, String> inData = new HashMap<String, String>();
		
		// Reads the user ID from SearchPF directly instead of using the uid field.
		inData.put("uid", "" + SearchPF.getInstance().getUserID());
		inData.put("commid", "" + data.mID);
		HttpDataManager.getInstance().deleteComment(inData, new NetDataResult()
		{
			
			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				// No toast on success. The list reloads from page 1 so the removed comment
				// disappears.
				mDynalOffset = 1;
				
				getDynalNetData();
			}
			
			@Override
			public void start()
			{
				
			}
			
			@Override
			public void failed(int httpStatus)
			{
				showToast(getString(com.talmevan.common.R.string.net_error));
				
			}
			
			@Override
			public void error(String code, NetReponseErrorData error)
			{
				showToast(error.mContent);
				
			}
		});
	}
	@Override
	protected void onRestart()
	{
		// Runs when the activity becomes visible again after being stopped, for example after
		// returning from AddTrendsActivity, so a newly added post appears.
		mDynalOffset = 1;
		getDynalNetData();
		super.onRestart();
	}
	private void showToast(CharSequence text)
	{
		
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction)
	{
		// The Handler is bound to the main looper, so even with zero delay the refresh runs after
		// the current callback returns. Inside that, runOnUiThread executes at once because it is
		// already on the UI thread.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				StylistTrendsActivity.this.runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						
						// A top pull reloads from page 1. A bottom pull requests the page in
						// mDynalOffset, which after a page 2 request and success, for example, is
						// 3.
						if (direction == SwipyRefreshLayoutDirection.TOP)
						{
							mDynalOffset = 1;
							getDynalNetData();
						}
						else
						{
							getDynalNetData();

						}
						// The spinner stops as soon as the request is issued, not when the
						// response arrives.
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
				
				
			}
		}, 0);
	}
}
