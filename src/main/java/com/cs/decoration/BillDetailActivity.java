/*
 * Shows a paged list of dynamic items for one project and one fee type, and lets the user like,
 * comment on, delete and reward them. onCreate reads projid and feeType from the launch extras,
 * wires the list and pull-to-refresh views, then loads page 1. Later pages load when the last row
 * becomes visible, and a pull-down clears the list and starts again from page 1. Every item action
 * arrives through commentListener, which the adapter calls, and each reply carrying an updated
 * item is swapped into dynaItemsList by id before the adapter redraws.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.OwerDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DiaryDynalListData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.RewardDialogWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BillDetailActivity  extends RootFragmentActivity{


	private LinearLayout backLinearLayout;// 返回
	private TextView nameTextView;
	private ListView listView;
	private OwerDynalAdapter dynalAdapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * One-based number of the next page getBillDynalData will request. It is advanced only after a
	 * successful reply, so a failed page is asked for again on the next attempt.
	 */
	private int pageIndex = 1;
	/**
	 * Guards the last-item listener so that only one page request is in flight at a time. It is
	 * cleared by the current request's reply, whether that reply succeeds or fails.
	 */
	private boolean isLoadingPage;
	/**
	 * Becomes false once a page comes back shorter than a full page or empty. After that,
	 * scrolling to the end loads nothing until a pull-down sets it back to true.
	 */
	private boolean hasMoreData = true;
	/**
	 * Incremented by each getBillDynalData call. Each reply compares it with the value captured
	 * when its own request started, so only the newest list request may change state.
	 */
	private int requestSeq;
	private ShareUitl shareUtil = new ShareUitl();
	/**
	 * Project id and fee type from the launch extras; both default to 0 when a key is absent.
	 */
	private  int projid;
	private  int feeType;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bill_detail);
    		getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // initData must run first, because findViews picks the title from feeType and
            // getBillDynalData sends projid and feeType.
            initData();
    		findViews();
    		getBillDynalData();

		}
		
	     /**
	      * Puts projid and feeType into a bundle under the same keys that initData reads back,
	      * then starts this activity with that bundle.
	      */
	     public static void show(Context context, int projid,int feeType) {  
	            Bundle bundle = new Bundle();  
	            bundle.putInt("projid", projid);  
	            bundle.putInt("feeType", feeType );
	            IntentUtil.redirect(context,BillDetailActivity.class, false, bundle);  
	        }   
		private void initData() {
			Bundle bundle = getIntent().getExtras();
			projid = bundle.getInt("projid", 0);
			feeType =  bundle.getInt("feeType", 0);
		}
		

    	private void findViews() {
    		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
    		listView = pullToRefreshListView.getRefreshableView();
    		listView.setSelector(R.drawable.transparent_selector);
    		listView.setCacheColorHint(0x00000000);
    		listView.setDivider(null);
    		// The adapter is given dynaItemsList, which is already built here because field
    		// initialisers run before onCreate. Later code edits that list in place and then calls
    		// notifyDataSetChanged.
    		dynalAdapter = new OwerDynalAdapter(this, dynaItemsList);
    		dynalAdapter.setClickListener(commentListener);
    		listView.setAdapter(dynalAdapter);
    		backLinearLayout = (LinearLayout)this.findViewById(R.id.ll_back);
    		nameTextView = (TextView) this.findViewById(R.id.tv_name);
    		// Feature types 1 to 7 each set a fixed title label. Any other value, including the
    		// default 0, leaves the title text from the layout unchanged.
    		switch(feeType){
    		case 1:
        		nameTextView.setText("设计费");
    			break;
    		case 2:
        		nameTextView.setText("施工费");
    			break;
    		case 3:
        		nameTextView.setText("建材购买");
    			break;
    		case 4:
        		nameTextView.setText("电器");
    			break;
    		case 5:
        		nameTextView.setText("家具");
    			break;
    		case 6:
        		nameTextView.setText("软装配饰");
    			break;
    		case 7:
        		nameTextView.setText("其它");
    			break;
    			default:
    				break;
    			}
    		
    		backLinearLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});
    		
    		
    		pullToRefreshListView.showFooter();
    		// Only pull-down is handled here; paging forward is driven by the last-item listener
    		// below, so the pull-up callback is left empty.
    		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    			@Override
    			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
    				// A zero delay runs the reset after the current callback returns, still on the
    				// main thread where the list and adapter live.
    				new Handler().postDelayed(new Runnable() {
    					public void run() {
    						// Resetting the paging state and clearing the rows before the request
    						// means page 1 starts on an empty list. The new request bumps
    						// requestSeq, so a reply from an older page request that is still
    						// pending is ignored.
    						pageIndex = 1;
    						hasMoreData = true;
    						dynaItemsList.clear();
    						dynalAdapter.notifyDataSetChanged();
    						getBillDynalData();
    					}
    				}, 0);
    			}

    			@Override
    			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
    			}

    		});

    		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
    			@Override
    			public void onLastItemVisible() {
    				// Example: while page 2 is in flight, reaching the end again returns here at
    				// once. The same happens after a short page has set hasMoreData to false.
    				if (isLoadingPage || !hasMoreData) {
    					return;
    				}
    				isLoadingPage = true;
    				new Handler().postDelayed(new Runnable() {
    					public void run() {
    						getBillDynalData();
    					}
    				}, 0);

    			}
    		});
    	}


		/**
		 * 项目动态点赞
		 * 
		 * @param dyID
		 *            动态ID
		 */
		private void appraiseDynamic(final int dyID) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Every value is sent as a string, built by appending "" to the number.
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("dyId", dyID + "");

			HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {
				
				@Override
				public void start() {}
				
				@Override
				public void success(NetReponseData data, JSONObject jo) {
					showToast("点赞成功");
					// The server returns the updated item. It replaces the row with its id, wherever
					// that row now is, instead of reloading the whole list.
					HomeDynalItemData firstDynalData = (HomeDynalItemData) data;
					// The item is replaced in the shared list by its id, not by its adapter
					// position.
					HomeDynalItemData.replaceIn(dynaItemsList, dyID, firstDynalData);
					pullToRefreshListView.onRefreshComplete();
					dynalAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void failed(int d) {
					showToast(getString(R.string.net_error));
				}
				
				@Override
				public void error(String code, NetReponseErrorData errorData) {
					showToast(getString(R.string.net_error));
				}
			});
		}

		/**
		 * 删除项目评论or回复动态评论
		 * @param commentData 要删除的评论
		 * @param dyID    动态ID
		 */
		private void deleteDynalComment(CommentData commentData,final int dyID) {
			HashMap<String, String> indata = new HashMap<String, String>();
			indata.put("uid", SearchPF.getInstance().getUserID() + "");
			// The comment is identified by its own mID, while dyID is kept only to locate the item
			// whose updated copy comes back.
			indata.put("commid", commentData.mID + "");
			// Deleting a comment returns the whole updated item, which is swapped in by its id
			// like the other replies.
			HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
				@Override
				public void success(NetReponseData data, JSONObject jo) {
					HomeDynalItemData firstDynalData = (HomeDynalItemData) data;
					HomeDynalItemData.replaceIn(dynaItemsList, dyID, firstDynalData);
					pullToRefreshListView.onRefreshComplete();
					dynalAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void start() {}
				
				@Override
				public void failed(int d) {
					showToast(getString(R.string.net_error));
				}
				
				@Override
				public void error(String code, NetReponseErrorData errorData) {
					showToast(getString(R.string.net_error));
				}
			});

		}

		/**
		 * 动态删除
		 * 
		 * @param dynalData 要删除的动态
		 */
		private void deleteDynal(final HomeDynalItemData dynalData) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("dyid", dynalData.mID + "");
			HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
				@Override
				public void start() {}
				@Override
				public void success(NetReponseData data, JSONObject jo) {
					showToast("删除成功");
					// Removes by object, not by index, so this does not rely on positions.
					dynaItemsList.remove(dynalData);
					dynalAdapter.notifyDataSetChanged();
				}
				
				
				@Override
				public void failed(int d) {
					showToast(getString(R.string.net_error));
				}
				
				@Override
				public void error(String code, NetReponseErrorData errorData) {
					showToast(getString(R.string.net_error));
				}
			});
		}

		/**
		 * 评论
		 * @param toUserId 被回复的用户ID
		 * @param content 评论内容
		 * @param dynalID 动态ID
		 */
		private void comment(int toUserId, String content,  final int dynalID) {
			// Empty or null text only shows a toast; no request is sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(BillDetailActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", SearchPF.getInstance().getUserID() + "");
				params.put("targetUid", toUserId + "");
				params.put("dyId", dynalID + "");
				params.put("msgtxt", content);

				HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {
					
					@Override
					public void start() {}
					
					@Override
					public void success(NetReponseData data, JSONObject jo) {
						// The stored draft text is cleared only after the server accepts the
						// comment, so a failed send leaves the draft in place.
						SearchPF.getInstance().putDynalMsgtext("");
						showToast("评论成功");
						HomeDynalItemData firstDynalData = (HomeDynalItemData) data;
						HomeDynalItemData.replaceIn(dynaItemsList, dynalID, firstDynalData);
						pullToRefreshListView.onRefreshComplete();
						dynalAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void failed(int d) {
						showToast(getString(R.string.net_error));
					}
					
					@Override
					public void error(String code, NetReponseErrorData errorData) {
						// Unlike the other actions, a server error here shows the server's own
						// message instead of the generic network error.
						showToast(errorData.mContent);
					}
				});
			}
		}

		// 打赏的动态ID
		private int rewardId;

		/**
		 * Held in a field so that the OK callback can read the typed text back from the same
		 * dialog instance it belongs to.
		 */
		private CommonDialogWindow dialogFragment;
		/**
		 * 评论and助赞点击监听
		 */
		private ClickListener.CommentClickListener commentListener = new ClickListener.CommentClickListener() {

			@Override
			public void likeClick(HomeDynalItemData data, int itemID) {
				appraiseDynamic(data.mID);
			}

			@Override
			public void deleteClick(HomeDynalItemData data, int itemID) {
				deleteDynal(data);
			}

			@Override
			public void deleteComment(CommentData cData, int dyID, int itemID) {
				deleteDynalComment(cData, dyID);
			}

			@Override
			public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isSelf, int itemID) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				dialogFragment = new CommonDialogWindow();
				Bundle args = new Bundle();
				// With no target user name the dialog shows a generic prompt; otherwise the hint
				// names the logged-in user and the user being replied to.
				if (TextUtils.isEmpty(toUserName)) {
					args.putString("hint", "说点什么吧");
				} else {
					args.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
				}
				dialogFragment.setArguments(args);
				dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

					@Override
					public void oKClick() {
						// The dialog view is hidden before the request, and the text is read from
						// the dialog at the moment OK is pressed.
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
				dialogFragment.show(fragmentManager, "input");
			}

			@Override
			public void imgClick() {
			}


			@Override
			public void payClick(int projectID, int dynalID, int toUserID, String headurl, String tx, int itemID) {

				rewardId = dynalID;
				// Rewarding one's own item is refused by comparing the target with the logged-in
				// user id. rewardId has already been overwritten by then, even when the reward is
				// refused.
				if (toUserID == SearchPF.getInstance().getUserID()) {
					showToast("不能对自己打赏");
				} else {
					RewardDialogWindow rewardDialogWindow = new RewardDialogWindow(BillDetailActivity.this, R.style.Dialog, BillDetailActivity.this, headurl, tx);
					rewardDialogWindow.SetData(dynalID, "p");
					rewardDialogWindow.setCanceledOnTouchOutside(true);
					rewardDialogWindow.show();
					rewardDialogWindow.setReWardListener(new RewardDialogWindow.PointReward() {

						@Override
						public void Reward() {
							showToast("打赏成功");
							// After a reward only the single item is fetched again and replaced by
							// its id.
							getDynalItemData(rewardId);
						}
					});
				}

			}
		};
		
		
		
		/**
		 * Reloads one item by id and replaces the row with that id. Failures only stop the refresh
		 * indicator.
		 */
		private void getDynalItemData(final int dynid) {
			// Unlike the action requests, these parameters are passed as objects rather than
			// strings.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("dyid", dynid);

			HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {
				
				@Override
				public void start() {}
				
				@Override
				public void success(NetReponseData data, JSONObject jo) {
					HomeDynalItemData itemData = (HomeDynalItemData) data;
					HomeDynalItemData.replaceIn(dynaItemsList, dynid, itemData);
					pullToRefreshListView.onRefreshComplete();
					dynalAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void failed(int d) {
					// A failure leaves the row as it was and only ends the refresh indicator, with
					// no toast.
					pullToRefreshListView.onRefreshComplete();
				}
				
				@Override
				public void error(String code, NetReponseErrorData errorData) {
					pullToRefreshListView.onRefreshComplete();
					showToast(errorData.mContent);
				}
			});
		}	

		 @Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
		        // Every activity result is passed on to shareUtil after the base class has handled
		        // it.
		        shareUtil.onActivityResult(requestCode, resultCode, data);
		    }

		private void showToast(CharSequence msg) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		


		/**
		 * Holds the rows shown by the adapter. It is cleared on pull-down, extended by page loads
		 * and edited in place by the item actions.
		 */
		private ArrayList<HomeDynalItemData> dynaItemsList = new ArrayList<HomeDynalItemData>();		
		
		private void getBillDynalData() {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("projid", projid);
			params.put("uid", SearchPF.getInstance().getUserID());
			// pageIndex is read when the request is built, so a pull-down that resets it affects
			// only requests made after the reset.
			params.put("pageIndex", pageIndex);
			params.put("feeType", feeType);
			// This is set here as well as in the last-item listener, so the first load and
			// pull-down loads also block end-of-list paging until their reply arrives.
			isLoadingPage = true;
			final int seq = ++requestSeq;

			HttpDataManager.getInstance().getBillDynal(params, new DiaryDynalListData(), new NetDataResult() {
				
				@Override
				public void start() {}
				
				@Override
				public void success(NetReponseData data, JSONObject jo) {
					// A reply to a request made before the latest pull-down is dropped, so its
					// rows are not appended after the clear.
					if (seq != requestSeq) {
						return;
					}
					DiaryDynalListData dynalListData = (DiaryDynalListData) data;
					isLoadingPage = false;

					if (dynalListData.mListData != null) {
						// Ten is treated as the page size. Example: a page of 7 items marks the
						// end and removes the footer, while a page of exactly 10 allows one more
						// request, which may come back empty.
						if (dynalListData.mListData.size() < 10) {
							hasMoreData = false;
							pullToRefreshListView.noMoreData();
							pullToRefreshListView.dismissFooter();
						}
						dynaItemsList.addAll(dynalListData.mListData);
						dynalAdapter.notifyDataSetChanged();
					} else {
						// An empty first page adds a single placeholder item with datatype -1 so
						// the adapter has a row to show. An empty later page adds nothing.
						if (pageIndex == 1) {
							HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
							homeDynalItemData.datatype = -1;
							dynaItemsList.add(homeDynalItemData);
							dynalAdapter.notifyDataSetChanged();
						}
						hasMoreData = false;
						pullToRefreshListView.dismissFooter();
					}
					// The page number is advanced even when the reply was empty, but hasMoreData
					// is already false by then, so no further page is requested.
					pageIndex++;
					pullToRefreshListView.onRefreshComplete();
				}
				
				@Override
				public void failed(int d) {
					// A stale failure returns without touching isLoadingPage, which the newer
					// pending request still owns.
					if (seq != requestSeq) {
						return;
					}
					isLoadingPage = false;
					pullToRefreshListView.onRefreshComplete();
					
				}
				
				@Override
				public void error(String code, NetReponseErrorData errorData) {
					if (seq != requestSeq) {
						return;
					}
					isLoadingPage = false;
					pullToRefreshListView.onRefreshComplete();
					// Only errors show the server's message; plain failures only stop the refresh
					// indicator.
					showToast(errorData.mContent);
				}
			});
		}

		
}
