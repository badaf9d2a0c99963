/*
 * Shows a full-screen dialog where the user searches a project's diary entries by keyword and acts
 * on each result. A search, from the search button or the Enter key, clears the shared list,
 * resets pageIndex to 1 and calls getNetData; each later page is loaded when the last row becomes
 * visible. Results are appended to the list that the ProjectDynalAdapter displays. Row actions
 * (comment, like, delete, delete comment, reward) arrive through clickListener, which records the
 * row index in onclickItem before sending a request. The success handlers then replace or remove
 * that row and notify the adapter. setData should be called before the dialog is shown so that
 * projid and activity are set.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ProjectDynalAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.HomeDynalData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DiarySearchDialogWindow extends DialogFragment {
	private View view;
	/**
	 * The comment input dialog opened by commentClick; kept as a field so the OK callback can read
	 * its text and hide it.
	 */
	private CommonDialogWindow dialogFragment;
	private EditText inputEditText;
	private TextView searchTextView;
	private TextView finshTextView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	/**
	 * Host activity used for toasts and strings; supplied by setData, or taken from getActivity()
	 * in onCreateView when setData was not called.
	 */
	private Activity activity;
	/**
	 * Project id sent with every diary query; stays at the int default 0 if setData is never
	 * called.
	 */
	private int projid;
	/**
	 * Next page to request, 1-based; getNetData increments it after each successful page and a new
	 * search or pull-down resets it to 1.
	 */
	private int pageIndex = 1;
	private LinearLayout resultLinearLayout;
	private LinearLayout noLinearLayout;
	/**
	 * Trimmed keyword of the last search, reused unchanged for every following page.
	 */
	private String searchValue;
	//adapter绑定的相关资源
	private ProjectDynalAdapter projectDynalAdapter;
	/**
	 * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
	 * so the ListView stays in step.
	 */
	private List<HomeDynalItemData> list = new ArrayList<HomeDynalItemData>();
	/**
	 * Position of the row whose action is in flight; the success handlers write the server's
	 * updated entry back at this index.
	 */
	private int onclickItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The DialogWhenLarge theme fills the screen on phones and shows as a floating dialog on
		 // large screens.
		 setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_diary_view, null);
		// Makes the window background transparent so only the inflated layout's own background
		// shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (activity == null) {
			activity = getActivity();
		}
		// Views must be found before initView and addListeners run, because both use the fields
		// set here.
		FindView();
		initView();
		addListeners();
		return view;
	}
	
	
	
	/**
	 * 查找并匹配布局上的控件
	 */
	private void FindView(){
		searchTextView = (TextView)view.findViewById(R.id.tv_search_diary);
		finshTextView = (TextView)view.findViewById(R.id.tv_search_finsh);
		inputEditText = (EditText)view.findViewById(R.id.et_search_diary);
		resultLinearLayout = (LinearLayout)view.findViewById(R.id.ll_result);
		noLinearLayout = (LinearLayout)view.findViewById(R.id.ll_no_result);
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		// A cache colour hint of 0 keeps the list from drawing a solid colour behind rows while
		// scrolling.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		// The adapter is given the same list instance that the network callbacks modify, so it
		// never needs to be rebound.
		projectDynalAdapter = new ProjectDynalAdapter(getContext(), list); 
		projectDynalAdapter.setClickListener(clickListener);
		projectDynalAdapter.setFollowButton(false);
		mListView.setAdapter(projectDynalAdapter);
	}
	
	    /**
	     * Receives row actions from the adapter; each handler first stores the row index in
	     * onclickItem so the reply can update that row.
	     */
	    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {
			 @Override
		        public void commentClick(final int dynalID, final int toUserID, String toUserName,boolean isMyself, final int item) {
			 	    onclickItem = item;
		            FragmentManager fm = getActivity().getSupportFragmentManager();
		            dialogFragment = new CommonDialogWindow();
		            Bundle args = new Bundle();
		            // When no reply target name is given, the input shows a generic prompt;
		            // otherwise it shows "<login name>回复<target>:".
		            if(TextUtils.isEmpty(toUserName)){
		            	args.putString("hint","说点什么吧");
		            }else{
		            	args.putString("hint", SearchPF.getInstance().getLoginUserName()+"回复"+toUserName+":");
		            }
		            dialogFragment.setArguments(args);
		            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
			                @Override
			                public void oKClick() {
			                	// Hides the input dialog before the request is sent; comment()
			                	// itself rejects empty text with a toast.
			                	dialogFragment.setViewGone();
			                    comment(toUserID, dialogFragment.getEditString(),dynalID);
			                }

			                @Override
			                public void CancleClick() {

			                }

			                @Override
			                public void editTextChange(String s) {

			                }
			            });
		            dialogFragment.show(fm, "input");
		        }
		        /**
		         * 点赞的接口
		         */
				@Override
				public void likeClick(HomeDynalItemData dt, int item) {
					onclickItem = item;
					appraiseDynamic(dt.mID);
				}
				/**
				 * 删除动态
				 */
				@Override
				public void deleteClick(HomeDynalItemData dynalData, int item) {
					onclickItem = item;
					deleteDynal(dynalData);
				}
				/****
				 * 删除评论
				 */
				@Override
				public void deleteComment(CommentData commentData,int dyID,int item) {
					onclickItem = item;
					deleteDynalComment(commentData,dyID);
				}
				@Override
				public void imgClick() {
				}
			@Override
			public void payClick(int projectID,int dynalID, int userid, String userHeadPic,
					String userName, int item) {
					   onclickItem = item;
					   // Stored in a field so the reward callback below reloads the same entry
					   // after the dialog closes.
					   rewardId = dynalID;
					   // A user cannot reward their own entry, so this returns before any dialog
					   // is created; onclickItem and rewardId are still updated.
					   if(userid == SearchPF.getInstance().getUserID()){
						   Toast.makeText(getContext(), "不能对自己打赏", Toast.LENGTH_SHORT).show();
						   return;
					   }
					   RewardDialogWindow rewardDialog = new RewardDialogWindow(getContext(), R.style.Dialog,getActivity(),userHeadPic,userName);
					   rewardDialog.SetData(dynalID, "p");
					   rewardDialog.setCanceledOnTouchOutside(true);
					   rewardDialog.show();
					   rewardDialog.setReWardListener(new RewardDialogWindow.PointReward() {
						@Override
						public void Reward() {
							  Toast.makeText(getActivity(), "打赏成功", Toast.LENGTH_SHORT).show();
							  // Re-fetches the rewarded entry so the row shows its new state,
							  // using onclickItem as the target index.
							  getDynalItemData(rewardId);
						}
					});
			}
		};
		
		private int rewardId;
			    
	/**
	 * 删除动态
	 */
	private void deleteDynal(final HomeDynalItemData dynalData){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("dyid",dynalData.mID+"");
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
	
			@Override
			public void failed(int statusCode) {
				Toast.makeText(activity, activity.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
	
			@Override
			public void start() {
	
			}
	
			@Override
			public void success(NetReponseData data, JSONObject orgData) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				// Removal uses List.remove(Object) and matches the entry handed over by the
				// adapter, not a position.
				list.remove(dynalData);
				projectDynalAdapter.notifyDataSetChanged();
			}
	
			@Override
			public void error(String errCode, NetReponseErrorData errorData) {
				Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * 刷新单条动态的数据
	 */
	private void getDynalItemData(int dynalId) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("dyid", dynalId);
		HomeDynalItemData data = new HomeDynalItemData();
		HttpDataManager.getInstance().getProjectDynalItem(params, data, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject orgData) {
				HomeDynalItemData projectDynalData = (HomeDynalItemData) data;
				// onclickItem is an int, so this is remove(int): it removes by position, and the
				// add puts the new entry back at the same index. For example, index 3 in a 10-item
				// list leaves size 10 with the fresh entry at 3.
				list.remove(onclickItem);
				list.add(onclickItem,projectDynalData);
				// Any pending pull-to-refresh indicator is ended on every outcome, including
				// failed and error.
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
			}
	
			@Override
			public void start() {
	
			}
	
			@Override
			public void failed(int statusCode) {
				pullToRefreshListView.onRefreshComplete();
			}
	
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
		
   /**
    * 点赞接口
    * @param id
    */
   private void appraiseDynamic(int id){
  	 HashMap<String, String> params = new HashMap<String, String>();
   	 params.put("uid",SearchPF.getInstance().getUserID()+"");
   	 params.put("dyId",id+"");
   	 HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {
		@Override
		public void success(NetReponseData data, JSONObject orgData) {
		    Toast.makeText(activity, "点赞成功", Toast.LENGTH_SHORT).show();
		    HomeDynalItemData data1 = (HomeDynalItemData) data;
			list.remove(onclickItem);
		    list.add(onclickItem, data1);
		    pullToRefreshListView.onRefreshComplete();
		    projectDynalAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void start() {
			
		}
		
		@Override
		public void failed(int statusCode) {
			Toast.makeText(activity, activity.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void error(String errCode, NetReponseErrorData errorData) {
			Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
		}
	});
   }
	
	
	/**
	 * Deletes one comment by its id; the returned entry, without that comment, replaces the row at
	 * onclickItem. dyid is received but not put into the request.
	 */
	private void deleteDynalComment(final CommentData cdt,int dyid){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID()+"");
		indata.put("commid", cdt.mID+"");
		HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
		
			@Override
			public void success(NetReponseData data, JSONObject orgData) {
	        	HomeDynalItemData data1 = (HomeDynalItemData) data;
	        	list.remove(onclickItem);
	            list.add(onclickItem, data1);
	            pullToRefreshListView.onRefreshComplete();
	            projectDynalAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int statusCode) {
				Toast.makeText(activity, activity.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String errCode, NetReponseErrorData errorData) {
				Toast.makeText(activity, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});	
   }
	
   /**
    * 回复
    * @param toUserId
    * @param content
    */
   private void comment(int toUserId,final String content,int dynalID){
   	   // Empty text shows a toast and sends nothing.
   	   if(TextUtils.isEmpty(content)){
   		   Toast.makeText(getContext(), "没有输入内容", Toast.LENGTH_SHORT).show();
   	   }else{
   	    	HashMap<String,String> params = new HashMap<String,String>();
   	    	params.put("uid", SearchPF.getInstance().getUserID()+"");
   	    	params.put("targetUid", toUserId+"");
   	    	params.put("dyId",dynalID+"");
   	    	params.put("msgtxt", content);
   	    	HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {
	
				@Override
				public void success(NetReponseData data, JSONObject orgData) {
					// Clears the stored comment draft once the server accepts the comment.
					SearchPF.getInstance().putDynalMsgtext("");
					// Shows the server's respMsg if the reply has one, otherwise the default
					// success text.
					Util.showToast(activity,orgData.optString("respMsg", "评论成功"));
		           HomeDynalItemData data1 = (HomeDynalItemData) data;
		           list.remove(onclickItem);
		           list.add(onclickItem, data1);
		           pullToRefreshListView.onRefreshComplete();
		           projectDynalAdapter.notifyDataSetChanged();
				}
	
				@Override
				public void start() {
					
				}
	
				@Override
				public void failed(int statusCode) {
					Toast.makeText(activity, activity.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
				}
	
				@Override
				public void error(String errCode, NetReponseErrorData errorData) {
					// Server-reported errors show the generic network-error string here, not
					// errorData.mContent.
					Toast.makeText(activity, activity.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
				}
			});
   	   }
    }
	
	
	
	
	
	/**
	 * 初始化视图的数据
	 */
	private void initView(){
		// Opens the soft keyboard right away so the user can type a keyword without tapping the
		// field.
		SoftInputUtil.openSoftInput(getContext());
	}
	
	
	private void addListeners() {
		
		// The footer stays visible until a page shorter than 10 items shows that there are no more
		// results.
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A 0 ms postDelayed queues the reset and reload on the main thread to run after
				// this callback returns.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 1;
						// Clearing the list and resetting pageIndex before getNetData makes the
						// reload start at page 1 and show the empty or result panel again.
						list.clear();
						projectDynalAdapter.notifyDataSetChanged();
						getNetData();
					}
				}, 0);
			}
			
			// Left empty: more pages are loaded through the last-item-visible listener instead.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Requests the page in pageIndex using the stored searchValue.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getNetData();
					}
				}, 0);
			}
		});
		
		View.OnClickListener buttonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_search_finsh:
					
					dismiss();
					break;

				case R.id.tv_search_diary:
					searchValue = inputEditText.getText().toString().trim();
					// A blank or whitespace-only keyword shows a toast and starts no query.
					if (!searchValue.isEmpty()) {
						SoftInputUtil.closeSoftInput(activity);
						// Makes the result list visible, then clears old results before the first
						// page of the new search is loaded.
						pullToRefreshListView.setVisibility(View.VISIBLE);
						list.clear();
						projectDynalAdapter.notifyDataSetChanged();
						pageIndex = 1;
						getNetData();
					}else {
						showToast("搜索的内容不能为空");
					}
					break;
				default:
					break;
				}
			}
		};
		
		searchTextView.setOnClickListener(buttonClickListener);
		finshTextView.setOnClickListener(buttonClickListener);
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
				
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Acts only on the key-up of Enter, so a single press starts one search
						// rather than two.
						if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
							searchValue = inputEditText.getText().toString().trim();
							if (!searchValue.isEmpty()) {
								SoftInputUtil.closeSoftInput(activity);
								list.clear();
								projectDynalAdapter.notifyDataSetChanged();
								pageIndex = 1;
								getNetData();
							}else {
								showToast("搜索的内容不能为空");
							}
						}
						// Returning false lets the EditText handle the key as usual as well.
						return false;
					}
				});
	}
	
	/**
	 * 获取日记的数据
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("projid", projid);
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("keyword", searchValue);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HomeDynalData data = new HomeDynalData();
		// Passes false to setIsInit on the result holder before it is handed to QueryDiaryList.
		data.setIsInit(false);
		HttpDataManager.getInstance().QueryDiaryList(params, data, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject orgData) {
				HomeDynalData dynalListData = (HomeDynalData) data;
				
				//如果是第一次加载，做相应的显示
				if (pageIndex == 1) {
					if (dynalListData.daynalList.size() > 0) {
						resultLinearLayout.setVisibility(View.VISIBLE);
						noLinearLayout.setVisibility(View.GONE);
					}else {
						resultLinearLayout.setVisibility(View.GONE);
						noLinearLayout.setVisibility(View.VISIBLE);
					}
				} 
					// A page with fewer than 10 items is the last one. For example, 23 matches
					// arrive as 10, 10 and 3; the third reply hides the footer and leaves
					// pageIndex at 4.
					if (dynalListData.daynalList.size() <10) {
						pullToRefreshListView.dismissFooter();
					}
					
				
				list.addAll(dynalListData.daynalList);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
				// Incremented only on success, so a failed page is requested again with the same
				// index the next time.
				pageIndex++;
			}
	
			@Override
			public void start() {
			}
	
			@Override
			public void failed(int statusCode) {
				// Failure and error leave pageIndex and the list unchanged and only end the
				// refresh state.
				showToast(activity.getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
	
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
		
	}

	
	
	/**
	 * 显示toast的方法
	 * @param text
	 */
	private void showToast(CharSequence text){
		// Uses the Activity given to setData, or the host activity of a dialog the system recreated.
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 数据传递
	 * @param activity
	 * @param projid
	 */
	public void setData(Activity activity,int projid){
		this.activity = activity;
		this.projid = projid;
	}
	
	
	/**
	 * 获取日记的数据
	 */
	private void getJianNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("projid", projid);
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("keyword", searchValue);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HomeDynalData data = new HomeDynalData();
		data.setIsInit(false);
		HttpDataManager.getInstance().QueryDiaryList(params, data, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject orgData) {
				HomeDynalData dynalListData = (HomeDynalData) data;
					// Uses the same rule as getNetData: fewer than 10 entries means the last page,
					// so the footer is hidden.
					if (dynalListData.daynalList.size() <10) {
						pullToRefreshListView.dismissFooter();
					}
				list.addAll(dynalListData.daynalList);
				pullToRefreshListView.onRefreshComplete();
				projectDynalAdapter.notifyDataSetChanged();
				pageIndex++;
			}
	
			@Override
			public void start() {
			}
	
			@Override
			public void failed(int statusCode) {
				showToast(activity.getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
	
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
		
	}
}
