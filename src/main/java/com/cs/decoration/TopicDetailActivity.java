/*
 * Shows one topic, picked by subId, with its header, follow button and a paged list of posts, and
 * lets the user follow, post, share, like, comment, reward and delete. onCreate reads subId from
 * the launch bundle, binds the views and listeners, then requests page 1. Each successful page
 * refreshes the header and appends posts, and reaching the list end asks for the next page. Post
 * actions send their own request, then either remove the post or reload one post by id and replace
 * it. pageIndex, isLoading, dynalListData and topicDetailData are shared state that these
 * callbacks read and change.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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

import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.TopicDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.RewardDialogWindow;
import com.cs.decoration.widget.TopicHomeHeadView;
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

public class TopicDetailActivity extends RootFragmentActivity {

	private ImageView backImageView;
	private ImageView shareImageView;
	private TextView bgTextView;
	private TextView nameTextView;
	private TextView attactionTextView;
	private LinearLayout attactionLinearLayout;
	private LinearLayout inviteLinearLayout;
	private LinearLayout moreLinearLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	/**
	 * Backing list shared with dynalAdapter; every change to it is followed by
	 * notifyDataSetChanged so the rows redraw.
	 */
	private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();
	private ProjectDynalAdapter dynalAdapter;
	
	/**
	 * Topic id read from the launch bundle; it stays 0 when the activity is started without
	 * extras.
	 */
	private int subId;
	/**
	 * Next page to request, counted from 1: it rises after each successful load and goes back to 1
	 * on pull-down refresh.
	 */
	private int pageIndex = 1;
	/**
	 * True while a page request is out. Only the last-item-visible path checks it, so a pull-down
	 * still sends a request.
	 */
	private boolean isLoading = false;
	private TopicHomeHeadView topicHomeHeadView;
	/**
	 * Last topic response; null until the first page succeeds, which is why share, follow and
	 * invite check it first.
	 */
	private TopicDetailData topicDetailData;
	
	// 分享控件
	private ShareUitl mShareUtil = new ShareUitl();
	/**
	 * Kept as a field so the OK callback can read the typed text from this same dialog instance.
	 */
	private CommonDialogWindow dialogFragment;
	
	/**
	 * Post id from the latest reward tap, read later by the reward callback to reload that post.
	 */
	private int rewardId;
	
	/**
	 * Starts this activity with the topic id stored under the same key that initData reads.
	 */
	public static void show(Context context, int subId) {
		Bundle bundle = new Bundle();
		bundle.putInt("subId", subId);
		IntentUtil.redirect(context, TopicDetailActivity.class, false, bundle);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// initData must run before getNetData so the request carries subId. findViews must also
		// come first, because the response callbacks write into the views and the adapter.
		initData();
		findViews();
		getNetData();
	}
	
	/**
	 * Requests page pageIndex of the topic. uid is sent only when the stored id is above 0, so
	 * viewers who are not logged in still get the page. On failure or error only the flag and
	 * spinner are reset and pageIndex is unchanged, so the next request asks for the same page
	 * again.
	 */
	private void getNetData() {
		HashMap<String, Object> indata = new HashMap<String, Object>();
		if (SearchPF.getInstance().getUserID() > 0) {
			indata.put("uid", SearchPF.getInstance().getUserID());
		}
		indata.put("subId", subId);
		indata.put("pageIndex", pageIndex);
		isLoading = true;
		HttpDataManager.getInstance().getSubjectDetail(indata, new TopicDetailData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				isLoading = false;
				topicDetailData = (TopicDetailData) data;
				// followStatus 1 gets the followed style and any other value the follow style;
				// follow and unFollow use the same mapping.
				if (topicDetailData.followStatus == 1) {
					Drawable nav_up = getResources().getDrawable(R.drawable.tab_unguangzhu);
					// setCompoundDrawables draws nothing unless the drawable has bounds, so they
					// are set to its natural size first.
					nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					attactionTextView.setText("已关注");
					attactionTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
					attactionTextView.setCompoundDrawables(nav_up, null, null, null);
				} else {
					Drawable nav_up = getResources().getDrawable(R.drawable.tab_guangzhu);
					nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					attactionTextView.setText("关注");
					attactionTextView.setTextColor(getResources().getColor(R.color.green_hui));
					attactionTextView.setCompoundDrawables(nav_up, null, null, null);
				}
				// Header and title both come from topicData, so every page reply overwrites them
				// with the latest copy.
				topicHomeHeadView.setData(topicDetailData.topicData);
				nameTextView.setText(topicDetailData.topicData.name);
				// Fewer than 10 posts marks the last page. For example, a reply with 7 posts tells
				// the footer there is no more, while exactly 10 leaves loading enabled.
				if (topicDetailData.daynalList.size() < 10) {
					pullToRefreshListView.noMoreData(); //没有更多了
				}
				// Pages are appended, not replaced; the pull-down path clears the list before
				// asking for page 1, so old pages are not shown twice.
				dynalListData.addAll(topicDetailData.daynalList);
				pageIndex++;
				dynalAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			subId = bundle.getInt("subId");
		}
	}

	/**
	 * Binds the views and installs every click, refresh and scroll listener. It also attaches the
	 * header view and the adapter that getNetData's callbacks update.
	 */
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView = (ImageView) findViewById(R.id.iv_share);
		bgTextView = (TextView) findViewById(R.id.tv_bag);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		attactionTextView = (TextView) findViewById(R.id.tv_attaction);
		attactionLinearLayout = (LinearLayout) findViewById(R.id.ll_attaction);
		inviteLinearLayout = (LinearLayout) findViewById(R.id.ll_invite);
		moreLinearLayout = (LinearLayout) findViewById(R.id.ll_more_topic);
		
		shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the first page loads there is nothing to share, so the tap is ignored.
				if (topicDetailData != null) {
					Bundle bundle = new Bundle();
					bundle.putString("cover",
							topicDetailData.shareImage);
					bundle.putString("desc",
							topicDetailData.shareDigest);
					bundle.putString("title",
							topicDetailData.shareTitle);
					bundle.putInt("datatype", 13);
					bundle.putString("url",
							topicDetailData.shareUrl);
					bundle.putInt("dataid", topicDetailData.topicData.id);
					mShareUtil.shareDialog(TopicDetailActivity.this, bundle);
				}
			}
		});
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
		
		topicHomeHeadView = new TopicHomeHeadView(this);
		// The topic header is added as a list header row, so it scrolls away together with the
		// posts.
		mListView.addHeaderView(topicHomeHeadView);
		
		dynalAdapter = new ProjectDynalAdapter(this, dynalListData);
		dynalAdapter.setClickListener(clickListener);
		mListView.setAdapter(dynalAdapter);
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Posting with zero delay runs the reset on a later pass of the main message loop,
				// after the refresh callback has returned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bgTextView.setAlpha(0f);
						backImageView.setBackground(getResources().getDrawable(
								R.drawable.designer_home_back));
						shareImageView.setBackground(getResources().getDrawable(
								R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
						// Paging is reset and the list emptied before the request, so the reply
						// fills an empty list as page 1; the top bar also returns to its
						// unscrolled look.
						pageIndex = 1;
						dynalListData.clear();
						dynalAdapter.notifyDataSetChanged();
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
				// Each time the last item becomes visible, the next page is requested, unless a
				// request is still in flight.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isLoading) {
							getNetData();
						}
					}
				}, 0);
			}
		});
		// Fades the top bar and title in as the list scrolls, measured from the second visible
		// child.
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View c = mListView.getChildAt(1);
				if (firstVisibleItem == 1) {
					int h = c.getHeight();
					// f grows as that child scrolls up. For h=400 and top=200, f=200 and
					// alpha=0.5, so the bar shows at half opacity. With top=350, f=50, which is
					// not above 100, so the bar turns transparent and the unscrolled icons come
					// back.
					float f = h - c.getTop();
					float alpha = f/ h;
					if (f > 100) {
						bgTextView.setAlpha(alpha);
						backImageView.setBackground(getResources().getDrawable(
								R.drawable.iv_back_gray));
						shareImageView.setBackground(getResources().getDrawable(
								R.drawable.iv_share_gray));
						nameTextView.setAlpha(alpha);
						nameTextView.setVisibility(View.VISIBLE);
					} else {
						bgTextView.setAlpha(0f);
						backImageView.setBackground(getResources().getDrawable(
								R.drawable.designer_home_back));
						shareImageView.setBackground(getResources().getDrawable(
								R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);
					}
				}
				// One row further down, the bar and title are fully opaque. At other first
				// positions the bar is left as it was.
				if (firstVisibleItem == 2) {
					bgTextView.setAlpha(1);
					backImageView.setBackground(getResources().getDrawable(
							R.drawable.iv_back_gray));
					shareImageView.setBackground(getResources().getDrawable(
							R.drawable.iv_share_gray));
					nameTextView.setAlpha(1);
				}
			}
		});
		
		// One listener serves three buttons, told apart by view id. Follow and invite need a login
		// and loaded data; more topics needs neither.
		View.OnClickListener buttonClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.ll_attaction:
                    if (checkLogin() && topicDetailData != null) {
                        // followStatus 0 means not following yet; any other value sends an
                        // unfollow instead.
                        if (topicDetailData.followStatus == 0) {
                            follow();
                        } else {
                            unFollow();
                        }
                    }
                    break;
                case R.id.ll_invite:
                    if (checkLogin() && topicDetailData != null) {
                        PublishDynalActivity.show(TopicDetailActivity.this, topicDetailData.topicData.name);
                    }
                    break;
                case R.id.ll_more_topic:
                    MoreTopicActivity.show(TopicDetailActivity.this);
                    break;

                default:
                    break;
                }
            }
        };
        attactionLinearLayout.setOnClickListener(buttonClickListener);
        inviteLinearLayout.setOnClickListener(buttonClickListener);
        moreLinearLayout.setOnClickListener(buttonClickListener);
	}
	
	// 关注
    private void follow() {
        // Follows this topic. On success the header, label and followStatus change together, so
        // the next tap picks unFollow. Failures change nothing and show no message.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("subId", subId + "");
        HttpDataManager.getInstance().FollowSubject(indata, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                topicHomeHeadView.setFollow();
                Drawable nav_up = getResources().getDrawable(R.drawable.tab_unguangzhu);
                nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                attactionTextView.setText("已关注");
                attactionTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                attactionTextView.setCompoundDrawables(nav_up, null, null, null);
                // Local state changes only after the server accepts, which keeps the button's next
                // choice in step with the server.
                topicDetailData.followStatus = 1;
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

    // 取消关注
    private void unFollow() {
        // Mirror of follow: on success the follow style returns and followStatus becomes 0, so the
        // next tap follows again.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("subId", subId + "");
        HttpDataManager.getInstance().UnFollowSubject(indata, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                topicHomeHeadView.setUnFollow();
                Drawable nav_up = getResources().getDrawable(R.drawable.tab_guangzhu);
                nav_up.setBounds( 0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                attactionTextView.setText("关注");
                attactionTextView.setTextColor(getResources().getColor(R.color.green_hui));
                attactionTextView.setCompoundDrawables(nav_up, null, null, null);
                topicDetailData.followStatus = 0;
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

    // 删除
    private void deleteDynal(final HomeDynalItemData dynalData) {
        // Deletes a post, then drops that entry from the list without reloading the page; failure
        // and error only show a toast.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("dyid", dynalData.mID + "");
        HttpDataManager.getInstance().deleteDynal(indata, new NetDataResult() {

            @Override
            public void failed(int status) {
                Toast.makeText(TopicDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(TopicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // ArrayList.remove(Object) drops only the first element equal to dynalData,
                // matched through equals.
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(TopicDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 点赞
    private void appraiseDynamic(final int dyID) {
        // Likes a post by id, then reloads just that post so its row shows the server's current
        // copy.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("dyId", dyID + "");
        HttpDataManager.getInstance().appraiseDesignerDynamic(indata, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(TopicDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                // After a like, the single post is reloaded and swapped in for the entry with the
                // same id.
                getDynalItemData(dyID);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                Toast.makeText(TopicDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(TopicDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 评论
    private void comment(int toUserId, final String content, final int dynalID) {
        // Empty or null text is refused with a toast before any request is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("targetUid", toUserId + "");
        indata.put("dyId", dynalID + "");
        indata.put("msgtxt", content);
        HttpDataManager.getInstance().commentDesigner(indata, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                // A sent comment clears the message text kept by SearchPF.
                SearchPF.getInstance().putDynalMsgtext("");
                // Shows the server's respMsg when the reply carries one, otherwise the built-in
                // success text.
                Util.showToast(TopicDetailActivity.this, object.optString("respMsg", "评论成功"));
                // Reloads the commented post so the new comment shows in its row.
                getDynalItemData(dynalID);
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int status) {
                Toast.makeText(TopicDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(TopicDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 删评论
    private void deleteDynalComment(CommentData data, final int dyid) {
        // Deletes one comment. The reply itself is parsed as the updated post, so no second
        // request is needed.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("commid", data.mID + "");
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                // The edited post replaces the entry with the same id.
                HomeDynalItemData.replaceIn(dynalListData, dyid, homeDynalItemData);
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                Toast.makeText(TopicDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(TopicDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 更新项目动态
    private void getDynalItemData(final int dyid) {
        // Fetches one post by id and swaps it into the list; used after a like, a comment and a
        // reward. Failure and error both stop the refresh spinner, and only error shows a message.
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(indata, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                // The updated post is swapped in for the entry with the same id, in place.
                HomeDynalItemData.replaceIn(dynalListData, dyid, homeDynalItemData);
                dynalAdapter.notifyDataSetChanged();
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
                Toast.makeText(TopicDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // 检测是否登录
    private boolean checkLogin() {
        // Returns false and opens the login screen when no user id above 0 is stored; callers then
        // skip their action.
        boolean isLogin = true;
        if (SearchPF.getInstance().getUserID() <= 0) {
            isLogin = false;
            IntentUtil.redirect(TopicDetailActivity.this, LoginActivity.class, false, null);
        }
        return isLogin;
    }
    
    /**
     * Row callbacks from the adapter, each turning a tap into one of the request methods above.
     */
    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {

        @Override
        public void likeClick(HomeDynalItemData dynalData, int position) {
            appraiseDynamic(dynalData.mID);
            
        }

        @Override
        public void imgClick() {
        	
        }

        @Override
        public void deleteClick(HomeDynalItemData dynalData, int position) {
            deleteDynal(dynalData);
        }

        @Override
        public void deleteComment(CommentData data, int dyid, int position) {
            deleteDynalComment(data, dyid);
        }

        @Override
        public void payClick(final int projectID, final int dynalID, int uid, String url, String userName, int position) {
            // Saved in a field because the reward callback later reloads the post by this id.
            rewardId = dynalID;
            // 不能打赏自己
            if (uid == SearchPF.getInstance().getUserID()) {
                Toast.makeText(TopicDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
                return;
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(TopicDetailActivity.this, R.style.Dialog, TopicDetailActivity.this,
                        url, userName);
                dialog.SetData(dynalID, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // When the dialog reports a reward, the rewarded post is reloaded so its row
                // updates.
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {

                    @Override
                    public void Reward() {
                        Toast.makeText(TopicDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        getDynalItemData(rewardId);
                    }
                });
            }
        }

        @Override
        public void commentClick(final int dynalID, final int uid, final String targetUserName, boolean isChilden,
                int position) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle args = new Bundle();
            // With no target name the comment is top-level and gets a generic hint; otherwise the
            // hint names the logged-in user replying to targetUserName.
            if (TextUtils.isEmpty(targetUserName)) {
                args.putString("hint", "说点什么吧");
            } else {
                args.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + targetUserName + ":");
            }
            dialogFragment.setArguments(args);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                @Override
                public void oKClick() {
                    // The input is hidden before sending; comment() itself rejects empty text.
                    dialogFragment.setViewGone();
                    comment(uid, dialogFragment.getEditString(), dynalID);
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
    };

}
