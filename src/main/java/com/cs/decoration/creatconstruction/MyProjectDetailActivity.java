/*
 * Shows one decoration project: a list header with status, phase grid, members, house facts,
 * counters and a review prompt, above a list of the project's posts that viewers can like, comment
 * on, delete or tip. getNetData loads the detail and the first page of posts into mDetailData and
 * mListData, and wrapViewData binds the header from mDetailData. getMoreData appends later pages
 * using mPageIndex. Pulling down reloads through getNetData, and pulling up loads more. Most
 * actions that change server state reload everything through getNetData on success. Deleting a
 * post and following instead patch local state.
 */
package com.cs.decoration.creatconstruction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.AppApplication;
import com.cs.decoration.BuyGiftsActivity;
import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.MyWaitDoActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.ProjectEditActivity;
import com.cs.decoration.PublishDynalActivity;
import com.cs.decoration.adapter.DynalAdapter;
import com.cs.decoration.adapter.PhaseAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DynalItemData;
import com.cs.decoration.data.DynalListData;
import com.cs.decoration.data.ProjectDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.sample.LoginSampleHelper;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.CommonDialogEditView;
import com.cs.decoration.widget.HUGCItemView;
import com.cs.decoration.widget.HUserInfoVertivalItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProjectDetailActivity extends RootActivity implements
		SwipyRefreshLayout.OnRefreshListener {
	// 评论输入框
	private CommonDialogEditView mCommentInputView;
	/**
	 * Row callbacks handed to DynalAdapter in onCreate. Each handler either sends a request for
	 * the tapped post or comment, or opens another screen.
	 */
	private HUGCItemView.CommentClickListener mCommentListener = new HUGCItemView.CommentClickListener() {

		@Override
		public void likeClick(DynalItemData mItemData) {
			// Sends only the post id; the success handler reloads the whole page, so like counts
			// come from the server, not from a local increment.
			appraiseDynamic(mItemData.mID);
		}

		@Override
		public void imgClick() {

		}

		@Override
		public void deleteClick(DynalItemData dynalData) {
			deleteDynal(dynalData);
		}

		@Override
		public void deleteComment(CommentData data) {
			deleteDynalComment(data);
		}

		@Override
		public void commentClick(final int dynalID, final int toUserID,
				String toUserName, boolean isMyself) {
			// The bottom action bar is made INVISIBLE while the comment input is shown, and
			// restored by both the OK and cancel callbacks below.
			myProjectLayout.setVisibility(View.INVISIBLE);
			mCommentInputView.setVisibility(View.VISIBLE);
			// With no target name the comment is a plain comment on the post; otherwise the hint
			// reads as the logged-in user replying to toUserName.
			if (TextUtils.isEmpty(toUserName)) {
				mCommentInputView.setHint("说点什么吧");
			} else {
				mCommentInputView.setHint(SearchPF.getInstance()
						.getLoginUserName()
						+ "回复"
						+ toUserName
						+ ":");
			}
			mCommentInputView.setTitle("发表评论");
			// The input callback is replaced on every tap, so it always captures this tap's
			// dynalID and toUserID. An earlier callback never posts to a stale target.
			mCommentInputView
					.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {

						@Override
						public void oKClick() {
							// The input is hidden and the bar restored before the request is sent;
							// comment() itself rejects empty text with a toast.
							mCommentInputView.setViewGone();
							myProjectLayout.setVisibility(View.VISIBLE);
							comment(toUserID, mCommentInputView.getEditString(),
									dynalID);
						}

						@Override
						public void editTextChange(String text) {

						}

						@Override
						public void CancleClick() {
							myProjectLayout.setVisibility(View.VISIBLE);
						}
					});
		}

		@Override
		public void payClick(int dynalID, int toUserID, String toUserName) {
			// Tipping is blocked when the post author is the logged-in user, compared by user id
			// from SearchPF.
			if (toUserID == SearchPF.getInstance().getUserID()) {
				Toast.makeText(MyProjectDetailActivity.this, "不能对自己打赏",
						Toast.LENGTH_SHORT).show();
			} else {
				// Setting isRefresh makes onRestart reload the page when the user comes back from
				// the gift screen.
				isRefresh = true;
				BuyGiftsActivity.show(MyProjectDetailActivity.this, toUserID,
						toUserName, mProjectID, dynalID);
			}
		}

	};

	// 点赞
	private void appraiseDynamic(int dyID) {
		// Sends the logged-in user id and post id as strings; a logged-out id is sent as is, with
		// no check here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyId", dyID + "");
		HttpDataManager.getInstance().appraiseProjectDynamic(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						Toast.makeText(MyProjectDetailActivity.this, "点赞成功",
								Toast.LENGTH_SHORT).show();
						// Reloads the whole detail, which also resets the post list to its first
						// page.
						getNetData();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						{
							Toast.makeText(MyProjectDetailActivity.this,
									data.mContent, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Deletes one comment by its id, then reloads the whole page so the post's comment list and
	 * counters match the server.
	 */
	private void deleteDynalComment(CommentData data) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("commid", data.mID + "");
		HttpDataManager.getInstance().deleteComment(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						getNetData();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						{
							Toast.makeText(MyProjectDetailActivity.this,
									data.mContent, Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Builds and sends a comment or reply. toUserId names the person replied to, and dynalID names
	 * the post. Empty or null text stops here with a toast, and no request is made.
	 */
	private void comment(int toUserId, String content, int dynalID) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", toUserId + "");
		params.put("dyId", dynalID + "");
		// Each plus sign is sent pre-encoded as %2B, so "a+b" goes out as "a%2Bb" and is not read
		// as an encoded space.
		params.put("msgtxt", content.replace("+", "%2B"));
		HttpDataManager.getInstance().commentProject(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// On success the page is reloaded, so the new comment appears from server
						// data rather than being inserted locally.
						Toast.makeText(MyProjectDetailActivity.this, "评论成功",
								Toast.LENGTH_SHORT).show();
						getNetData();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						{
							Toast.makeText(MyProjectDetailActivity.this,
									data.mContent, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 项目id
	private int mProjectID;
	// 项目名
	private String mProjectName;
	// 是否刷新数据数据
	private boolean isRefresh = false;
	// 页面刷新控件
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private LinearLayout mHeadLayout;
	private ShareUitl mShareUtil = new ShareUitl();
	private GridView mProgressGV;
	// 文字控件 内容
	private TextView allCommentTextView, allPraiseTextView,
			allAttentionTextView, allShareTextView, requestInfoTextView,
			requestTimeTextView, mOwerNameTv, mOwerRoleTv, mStartTimeTv,
			mElapsedTimeTv, mProjectStatusTv, attactionTextView;
	private ImageView awardImageView, mStatusImg;
	// 动态列表
	private ArrayList<DynalItemData> mListData = new ArrayList<DynalItemData>();
	private LinearLayout requestLayout;
	private Button commentButton;
	// 阶段显示
	private TextView mProgressTv, centerView, titleTextView,
			editTextView, shareTextView;
	// 工长信息
	private HUserInfoVertivalItemView mPMInfoView, mDesignerInfoView,
			mUserInfoView;
	// 项目详情数据
	private ProjectDetailData mDetailData = new ProjectDetailData();
	/**
	 * Read only in getNetData's error handler: while it is true, a server error closes the screen.
	 */
	private boolean isFirst = true;

	/**
	 * 基本信息项目
	 */
	private LinearLayout mHouseInfoLayout;

	/**
	 * Entry point: puts the project id and name under "id" and "name", which initData reads back.
	 * projName must not be null, because equals is called on it. An empty name also clears the
	 * stored search target and sets its id to -1.
	 */
	public static void show(Context context, int projID, String projName) {
		if (projName.equals("")) {
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("id", projID);
		bundle.putString("name", projName);
		IntentUtil.redirect(context, MyProjectDetailActivity.class, false,
				bundle);
	}

	/**
	 * Results are handed to the share helper first, so its own share callbacks are handled. Any
	 * RESULT_OK from any started screen then triggers a full reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mShareUtil.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			getNetData();
		}
	}

	private LinearLayout leftLinearLayout, myProjectLayout, attactionLayout,
			rightLinearLayout, menuLinearLayout;
	private ImageView operationImageView;
	private ImageView backImageView;
	private int mPageIndex = 1;
	private TextView mEditProjectTv, mCancelTV;
	private DisplayImageOptions options;
	// 微信
	private LinearLayout mWeixinFriendLayout, mWeixinLayout, mQQLayout,
			mQQZoneLayout, mWeiboLayout, mMenuLayout;

	/**
	 * Order matters. findViews must run before initData, which may hide the back button, and
	 * before findHeadViews, which adds the header to mListView. getNetData's success handler uses
	 * mAdapter, and mAdapter is only assigned here, after that request has been issued.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproject_detail);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		options = Util.getAvatarImgOptions(0);
		findViews();
		initData();
		findHeadViews();
		mAvatorDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.avator_default);
		getNetData();
		// The adapter wraps mListData directly, so loaders change that list in place and then call
		// notifyDataSetChanged, never swapping the list.
		mAdapter = new DynalAdapter(this, mListData);
		mAdapter.setClickListener(mCommentListener);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 删除动态
	 */
	private void deleteDynal(final DynalItemData dynalData) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyid", dynalData.mID + "");
		HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				Toast.makeText(MyProjectDetailActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				mListData.remove(dynalData);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int status) {
				Toast.makeText(MyProjectDetailActivity.this,
						getString(com.talmevan.common.R.string.net_error),
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				Toast.makeText(MyProjectDetailActivity.this, data.mContent,
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	private DynalAdapter mAdapter;

	/**
	 * Loads project detail plus the first page of posts in one request, keyed by user id and
	 * project id, both passed as numbers. Success rebinds the title, header and list; every
	 * outcome stops the refresh spinner.
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("projid", mProjectID);
		HttpDataManager.getInstance().getProjectDetail(params,
				new ProjectDetailData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						mDetailData = (ProjectDetailData) data;
						titleTextView.setText(mDetailData.mProjectName);
						// When canEdit is 0 the edit menu entry is relabelled as cancel. The edit
						// click handler in findViews then only closes the menu.
						if (mDetailData.canEdit == 0) {
							editTextView.setText("取 消");
						}
						mProjectName = mDetailData.mProjectName;
						wrapViewData();
						if (mDetailData.mDynalList != null) {
							// The list is cleared before the new items are added, so a reload
							// replaces posts instead of duplicating them.
							mListData.clear();
							mListData.addAll(mDetailData.mDynalList);
							mSwipyRefreshLayout.setRefreshing(false);
							mAdapter.notifyDataSetChanged();
							// The first page arrives with the detail, so the next getMoreData call
							// asks for page 2.
							mPageIndex = 2;
						} else {
							mSwipyRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						mSwipyRefreshLayout.setRefreshing(false);

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						mSwipyRefreshLayout.setRefreshing(false);
						Toast.makeText(MyProjectDetailActivity.this,
								data.mContent, Toast.LENGTH_SHORT).show();
						// An error on the first load closes the screen, because there is nothing
						// to show without project data.
						if (isFirst) {
							finish();
						}

					}
				});
	}

	/**
	 * Asks for confirmation before starting work on the project. Only the OK button calls
	 * openProject, and both buttons dismiss the dialog.
	 */
	private void showOpenProjectDialog() {
		final CommonDialog dialog = new CommonDialog(this, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("确定要开工吗?");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openProject();
				dialog.dismiss();
			}
		});

		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Marks the project as started on the server. Success reloads the page so the status and phase
	 * grid switch over. Failures and errors are silent.
	 */
	private void openProject() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mDetailData.mID + "");
		HttpDataManager.getInstance().projectOpen(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				getNetData();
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

	/**
	 * Opens phase number progress, which is 1-based, on the server. On success the grid highlight
	 * moves to position progress - 1, so opening step 4 highlights the fourth cell, index 3.
	 */
	private void projectProgressOpen(final int progress) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mDetailData.mID + "");
		params.put("step", progress + "");
		HttpDataManager.getInstance().projectProgressOpen(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						Toast.makeText(MyProjectDetailActivity.this, "提交完成",
								Toast.LENGTH_SHORT).show();
						mPhaseAdapter.setSelectPosition(progress - 1);
						mPhaseAdapter.notifyDataSetChanged();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						Toast.makeText(MyProjectDetailActivity.this,
								data.mContent, Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Confirms completing a phase. progress is the tapped grid position (0-based), passed
	 * unchanged to projectDoneProgress.
	 */
	private void showProgressDialog(final int progress) {
		final CommonDialog dialog = new CommonDialog(this, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("确定要完成这个阶段吗?");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				projectDoneProgress(progress);
				dialog.dismiss();
			}
		});

		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Marks a phase done, then opens the next one. progress is a 0-based grid position. Example:
	 * tapping position 3 sends step 3 as done; then step = 4 is below 8, so projectProgressOpen(4)
	 * opens step 4 and highlights index 3. Tapping position 7 sends step 8 as done; step 8 is not
	 * below 8, so no next phase is opened and the highlight is set to 8.
	 */
	private void projectDoneProgress(final int progress) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mDetailData.mID + "");
		final int step = progress + 1;
		if (progress == 7) {
			params.put("step", (progress + 1) + "");
		} else {
			params.put("step", (progress) + "");
		}
		HttpDataManager.getInstance().projectProgressDone(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (step < 8) {
							projectProgressOpen(progress + 1);
						} else {
							Toast.makeText(MyProjectDetailActivity.this, "提交完成",
									Toast.LENGTH_SHORT).show();
							mPhaseAdapter.setSelectPosition(progress + 1);
							mPhaseAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						Toast.makeText(MyProjectDetailActivity.this,
								data.mContent, Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Created only in the in-progress branch of wrapViewData. The phase callbacks that use it can
	 * only be reached through taps on that grid.
	 */
	private PhaseAdapter mPhaseAdapter;

	/**
	 * Binds every header widget from mDetailData. It runs after each successful detail load, so it
	 * resets the views and listeners it touches and rebuilds the house-info rows, keeping repeated
	 * reloads from stacking rows.
	 */
	private void wrapViewData() {
		switch (mDetailData.mProjStatus) {
		// Status 1 means in progress and shows the phase grid. -1 and 0 hide the grid and show a
		// text label instead. Any other value leaves those views unchanged.
		case 1:
			mScrollView.setVisibility(View.VISIBLE);
			mProjectStatusTv.setVisibility(View.GONE);
			String[] phases = getResources().getStringArray(R.array.phase);
			// The grid is sized to hold every phase in one row. Each cell is 90 dp, converted with
			// the stored density. For example, 8 phases at density 2.0 give cells of 180 px and a
			// grid of 1440 px, which the HorizontalScrollView then scrolls.
			int colum = phases.length;
			int metre = 90;
			final int gridViewWidth = (int) (colum * metre * SearchPF
					.getInstance().getPhoneDensity());
			final int item = (int) (metre * SearchPF.getInstance()
					.getPhoneDensity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridViewWidth, LinearLayout.LayoutParams.FILL_PARENT);
			mProgressGV.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
			mProgressGV.setColumnWidth(item); // 设置列表项宽
			mProgressGV.setStretchMode(GridView.NO_STRETCH);
			mProgressGV.setNumColumns(colum); // 设置列数量=列表集合数
			mPhaseAdapter = new PhaseAdapter(MyProjectDetailActivity.this,
					phases);
			// mPhaseSeq is the current phase, counted from 1, so seq 3 highlights index 2.
			mPhaseAdapter.setSelectPosition(mDetailData.mPhaseSeq - 1);
			mProgressGV.setAdapter(mPhaseAdapter);
			// Taps are only handled when the server allows changing progress; otherwise the grid
			// only displays progress.
			if (mDetailData.mCanProgress == 1) {
				mProgressGV
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								if (SearchPF.getInstance().getUserID() <= 0) {
									IntentUtil.redirect(
											MyProjectDetailActivity.this,
											LoginActivity.class, false, null);
								} else {
									// Only positions after the current phase can be completed.
									// With mPhaseSeq 3, taps on positions 0–2 show a toast, and
									// position 3 or later opens the confirm dialog.
									if (position >= mDetailData.mPhaseSeq) {
										showProgressDialog(position);
									} else {
										Toast.makeText(
												MyProjectDetailActivity.this,
												"不可设置为已完成阶段",
												Toast.LENGTH_SHORT).show();
									}

								}
							}
						});
			}
			// The scroll is posted so it runs after the new layout params take effect; seq 3 with
			// 180 px cells scrolls to x = 360.
			mScrollView.post(new Runnable() {

				@Override
				public void run() {
					mScrollView.scrollTo((mDetailData.mPhaseSeq - 1) * item, 0);
				}
			});
			break;
		case -1:
			mScrollView.setVisibility(View.GONE);
			mProjectStatusTv.setVisibility(View.VISIBLE);
			mProjectStatusTv.setText("未开工");
			break;
		case 0:
			mScrollView.setVisibility(View.GONE);
			mProjectStatusTv.setVisibility(View.VISIBLE);
			mProjectStatusTv.setText("已完工");
			break;
		default:
			break;
		}

		// The start-today badge is only ever shown here. findHeadViews starts it as GONE, and this
		// method never hides it again.
		if (mDetailData.mCanKickOff == 1) {
			mStatusImg.setVisibility(View.VISIBLE);
			mStatusImg.setImageResource(R.drawable.start_today);
			mStatusImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showOpenProjectDialog();
				}
			});
		}

		// The bottom bar is chosen by permission. Members who can post get the publish and
		// group-chat buttons. Other viewers get a follow or unfollow toggle. Anyone else only gets
		// a login redirect when logged out.
		if (mDetailData.mCanIssue == 1) {
			attactionLayout.setVisibility(View.GONE);
			leftLinearLayout.setVisibility(View.VISIBLE);
			centerView.setVisibility(View.VISIBLE);
			rightLinearLayout.setVisibility(View.VISIBLE);
			rightLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Marks the page for reload in onRestart after publishing a post; the current
					// phase is passed so the post can be tied to it.
					isRefresh = true;
					PublishDynalActivity.show(MyProjectDetailActivity.this,
							mDetailData.mID,mDetailData.mPhaseSeq);
				}
			});
			leftLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openTribe();
				}
			});

		} else if (mDetailData.mCanFollow == 1 && mDetailData.mCanIssue == 0) {
			attactionLayout.setVisibility(View.VISIBLE);
			attactionTextView.setText("关   注");
			attactionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// mFollowStatus 0 means currently following. A tap on 0 unfollows; any other
					// value follows. Both success handlers flip this value and the label.
					if (mDetailData.mFollowStatus == 0) {
						unFollow();
					} else {
						follow();
					}

				}
			});
		} else if (mDetailData.mCanUnFollow == 1) {
			attactionLayout.setVisibility(View.VISIBLE);
			attactionTextView.setText("取消关注");
			attactionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mDetailData.mFollowStatus == 0) {
						unFollow();
					} else {
						follow();
					}
				}
			});
		} else {
			attactionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(MyProjectDetailActivity.this,
								LoginActivity.class, false, null);
					}
				}
			});
		}

		if (!TextUtils.isEmpty(mDetailData.mStartTime)) {
			mStartTimeTv.setText(mDetailData.mStartTime + "开工");
		} else {
			mStartTimeTv.setText("待开工");
		}
		mElapsedTimeTv.setText("第" + mDetailData.mElapsedTime + "天");
		mProgressTv.setText("完成" + mDetailData.mProgressRatio);

		/******** 缺失信息 ******************/
		if (mDetailData.canInvite == 1) {
			// When invites are allowed, the logged-in user's role decides the layout. Role 0 is
			// owner, 1 designer, 2 PM. The viewer's own member card is hidden, and the header name
			// and role show that role's person. Role 0 does not change the owner card's
			// visibility.
			int roid = SearchPF.getInstance().getLoginUserStatus();
			switch (roid) {
			/** 业主****************************/
			case 0:
				mDesignerInfoView.setVisibility(View.VISIBLE);
				mPMInfoView.setVisibility(View.VISIBLE);
				mOwerNameTv.setText(mDetailData.mOwerName);
				mOwerRoleTv.setText("(业主)");
				break;
			/**设计师***************************/
			case 1:
				mDesignerInfoView.setVisibility(View.GONE);
				mPMInfoView.setVisibility(View.VISIBLE);
				mUserInfoView.setVisibility(View.VISIBLE);
				mOwerNameTv.setText(mDetailData.mDesignerName);
				mOwerRoleTv.setText("(设计师)");
				break;
			/** 工长***************************/
			case 2:
				mDesignerInfoView.setVisibility(View.VISIBLE);
				mPMInfoView.setVisibility(View.GONE);
				mUserInfoView.setVisibility(View.VISIBLE);
				mOwerNameTv.setText(mDetailData.mPMName);
				mOwerRoleTv.setText("(工长)");
				break;
			default:
				break;
			}
		} else {
			// Without invite rights the header always shows the owner, and the owner card is
			// hidden.
			mOwerNameTv.setText(mDetailData.mOwerName);
			mOwerRoleTv.setText("(业主)");
			mDesignerInfoView.setVisibility(View.VISIBLE);
			mPMInfoView.setVisibility(View.VISIBLE);
			mUserInfoView.setVisibility(View.GONE);
		}
		/********* 设计师 ******************/
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mDetailData.mDesignerAvatorUrl, 0),
				mDesignerInfoView.mAvatorImg, options);
		mDesignerInfoView.mUserNameTv.setText(mDetailData.mDesignerName);
		mDesignerInfoView.mStatusTv.setText("设计师");
		// Ratings are drawn on a five-part bar from the member's total score; the owner card hides
		// its bar instead.
		mDesignerInfoView.mRatingBar.setPartNum(5,
				mDetailData.mDesignerTotleScore);
		mDesignerInfoView.mStatusImg.setBackgroundResource(R.drawable.ui_icon);
		/******* 工长**************************************/
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mDetailData.mPMAvatorUrl, 0),
				mPMInfoView.mAvatorImg, options);
		mPMInfoView.mUserNameTv.setText(mDetailData.mPMName);
		mPMInfoView.mStatusTv.setText("工长");
		mPMInfoView.mRatingBar.setPartNum(5,
				mDetailData.mPMTotleScore);
		mPMInfoView.mStatusImg.setBackgroundResource(R.drawable.factory_icon);
		/******** 业主******************************************/
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mDetailData.mOwerAvatorUrl, 0),
				mUserInfoView.mAvatorImg, options);
		mUserInfoView.mUserNameTv.setText(mDetailData.mOwerName);
		mUserInfoView.mStatusTv.setText("业主");
		mUserInfoView.mStatusImg.setBackgroundResource(R.drawable.head_baise);
		mUserInfoView.mRatingBar.setVisibility(View.INVISIBLE);

		/********** 信息点击 ***********************/
		mDesignerInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A member id of 0 or below means that role has no one yet. Users with invite
				// rights are sent to the invite screen with the role code (1 designer, 2 PM, 0
				// owner); others get a toast.
				if (mDetailData.mDesignerID <= 0) {
					if (mDetailData.canInvite == 1) {
						InviteActivity.show(MyProjectDetailActivity.this,
								mDetailData.mProjectName, mDetailData.mID,
								1);
					} else {
						Toast.makeText(MyProjectDetailActivity.this,
								"该设计师还没加入进来", Toast.LENGTH_SHORT).show();
					}
				} else {
					DesignerDetailActivity.show(MyProjectDetailActivity.this,
							mDetailData.mDesignerID, mDetailData.mDesignerName);
				}
			}
		});
		mPMInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mDetailData.mPMID <= 0) {
					if (mDetailData.canInvite == 1) {
						InviteActivity.show(MyProjectDetailActivity.this,
								mDetailData.mProjectName, mDetailData.mID,
								2);
					} else {
						Toast.makeText(MyProjectDetailActivity.this,
								"该工长还没加入进来", Toast.LENGTH_SHORT).show();
					}
				} else {
					PMDetailActivity.show(MyProjectDetailActivity.this,
							mDetailData.mPMID, mDetailData.mPMName);
				}
			}
		});
		mUserInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mDetailData.mOwerID <= 0) {
					if (mDetailData.canInvite == 1) {
						InviteActivity.show(MyProjectDetailActivity.this,
								mDetailData.mProjectName, mDetailData.mID,
								0);
					} else {
						Toast.makeText(MyProjectDetailActivity.this,
								"该业主还没加入进来", Toast.LENGTH_SHORT).show();
					}
				} else {
					CustomerHomeActivity.show(MyProjectDetailActivity.this,
							mDetailData.mOwerID, mDetailData.mOwerName);
				}
			}
		});

		// Existing rows are removed first, so repeated reloads rebuild the three house-info rows
		// instead of adding more.
		mHouseInfoLayout.removeAllViews();

		// 基本信息
		View viewOne = getLayoutInflater().inflate(
				R.layout.user_other_info_layout, null);
		TextView viewOneLeft = (TextView) viewOne.findViewById(R.id.left_tv);
		TextView viewOneRight = (TextView) viewOne.findViewById(R.id.right_tv);
		viewOneLeft.setText("户型:" + mDetailData.mHouseType);
		viewOneRight.setText("面积:" + mDetailData.mHouseArea + "㎡");
		mHouseInfoLayout.addView(viewOne);

		View viewTwo = getLayoutInflater().inflate(
				R.layout.user_other_info_layout, null);
		TextView viewTwoLeft = (TextView) viewTwo.findViewById(R.id.left_tv);
		TextView viewTwoRight = (TextView) viewTwo.findViewById(R.id.right_tv);
		viewTwoLeft.setText("小区:" + mDetailData.mVillage);
		viewTwoRight.setText("预算:" + mDetailData.mBudget);
		mHouseInfoLayout.addView(viewTwo);

		View viewThree = getLayoutInflater().inflate(
				R.layout.user_other_info_layout, null);
		TextView viewThreeLeft = (TextView) viewThree
				.findViewById(R.id.left_tv);
		viewThreeLeft.setText("风格:" + mDetailData.mDecoStyle);
		TextView viewThreeRight = (TextView) viewThree
				.findViewById(R.id.right_tv);
		// Mode and price are joined with no separator.
		viewThreeRight.setText("价格:" + mDetailData.mMode + mDetailData.mPrice);
		mHouseInfoLayout.addView(viewThree);

		allCommentTextView.setText(mDetailData.commentCount + "");
		allPraiseTextView.setText(mDetailData.appraiseCount + "");
		allAttentionTextView.setText(mDetailData.viewCount + "");
		allShareTextView.setText(mDetailData.shareCount + "");

		// The award image shows only when awardType is 0.
		if (mDetailData.awardType == 0) {
			awardImageView.setVisibility(View.VISIBLE);
		} else {
			awardImageView.setVisibility(View.GONE);
		}
		// A pending review shows who finished which phase and when, with a button to the to-do
		// list.
		if (mDetailData.needAssess == 1) {
			requestLayout.setVisibility(View.VISIBLE);
			requestInfoTextView.setText(mDetailData.assessSpname + "已经完成了"
					+ mDetailData.assessPhase + "阶段,正心急如焚地期待你的评价");
			requestTimeTextView.setText("" + mDetailData.assessSptime);
		} else {
			requestLayout.setVisibility(View.GONE);
		}
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到待办事项
				SearchPF.getInstance().setAssessCount(0);
				Intent intent = new Intent("action_get_tips");
				sendBroadcast(intent);
				Bundle bund = new Bundle();
				bund.putInt("uId", SearchPF.getInstance().getUserID());
				IntentUtil.redirect(MyProjectDetailActivity.this,
						MyWaitDoActivity.class, false, bund);
			}
		});

	}

	/**
	 * Stops following the project. On success it sets mFollowStatus to 1 and shows the follow
	 * label, so the next tap calls follow(). Failures are silent, and the state is left unchanged.
	 */
	private void unFollow() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mDetailData.mID + "");
		HttpDataManager.getInstance().unFollowProj(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						Toast.makeText(MyProjectDetailActivity.this, "操作成功",
								Toast.LENGTH_SHORT).show();
						mDetailData.mFollowStatus = 1;
						attactionTextView.setText("关   注");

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

	// 关注
	private void follow() {
		// Follows the project. On success it sets mFollowStatus to 0 and shows the unfollow label,
		// so the next tap calls unFollow().
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mDetailData.mID + "");
		HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				Toast.makeText(MyProjectDetailActivity.this, "操作成功",
						Toast.LENGTH_SHORT).show();
				mDetailData.mFollowStatus = 0;
				attactionTextView.setText("取消关注");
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

	private HorizontalScrollView mScrollView;

	/**
	 * Inflates the list header and caches its widgets for wrapViewData. It needs mListView from
	 * findViews and must run before setAdapter in onCreate, because older Android versions reject
	 * header views added after the adapter is set.
	 */
	private void findHeadViews() {
		mHeadLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.project_detail_head, null);

		allCommentTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_comment_all);
		allPraiseTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_praise_all);
		allAttentionTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_attention_all);
		allShareTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_share_all);
		awardImageView = (ImageView) mHeadLayout
				.findViewById(R.id.iv_awardtype);
		requestInfoTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_request_info);
		requestTimeTextView = (TextView) mHeadLayout
				.findViewById(R.id.tv_request_time);
		requestLayout = (LinearLayout) mHeadLayout
				.findViewById(R.id.ll_request_info);
		commentButton = (Button) mHeadLayout.findViewById(R.id.btn_go_comment);
		mProgressGV = (GridView) mHeadLayout.findViewById(R.id.koubei_gridView);
		mScrollView = (HorizontalScrollView) mHeadLayout
				.findViewById(R.id.scrollview);
		mOwerNameTv = (TextView) mHeadLayout.findViewById(R.id.user_name_tv);
		mOwerRoleTv = (TextView) mHeadLayout.findViewById(R.id.user_role_tv);
		mStartTimeTv = (TextView) mHeadLayout.findViewById(R.id.start_time_tv);
		mElapsedTimeTv = (TextView) mHeadLayout.findViewById(R.id.now_time_tv);
		mProgressTv = (TextView) mHeadLayout.findViewById(R.id.progress_tv);
		mStatusImg = (ImageView) mHeadLayout.findViewById(R.id.status_img);
		// Hidden until wrapViewData finds the project can be started.
		mStatusImg.setVisibility(View.GONE);

		/******** 项目成员 *******************************************/
		mDesignerInfoView = (HUserInfoVertivalItemView) mHeadLayout
				.findViewById(R.id.designer_user_layout);
		mPMInfoView = (HUserInfoVertivalItemView) mHeadLayout
				.findViewById(R.id.pm_user_layout);
		mUserInfoView = (HUserInfoVertivalItemView) mHeadLayout
				.findViewById(R.id.ower_user_layout);
		mHouseInfoLayout = (LinearLayout) mHeadLayout
				.findViewById(R.id.house_info_layout);
		mProjectStatusTv = (TextView) mHeadLayout
				.findViewById(R.id.project_status_tv);
		mListView.addHeaderView(mHeadLayout);
	}

	/**
	 * With extras the screen was opened through show(). Without extras it takes the project id
	 * from SearchPF and hides the back button. onKeyDown uses the same no-extras case for its
	 * double-press exit.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mProjectID = bundle.getInt("id");
			mProjectName = bundle.getString("name");
		} else {
			mProjectID = SearchPF.getInstance().getProjectID();
			backImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the activity-level views: title bar, refresh layout, list, share sheet, bottom action
	 * bar and comment input. One shared click listener dispatches on view id.
	 */
	private void findViews() {
		leftLinearLayout = (LinearLayout) findViewById(R.id.tv_left);
		rightLinearLayout = (LinearLayout) findViewById(R.id.tv_right);
		myProjectLayout = (LinearLayout) findViewById(R.id.ll_my_bottom);
		attactionLayout = (LinearLayout) findViewById(R.id.ll_attation_project);
		centerView = (TextView) findViewById(R.id.tv_fen);
		attactionTextView = (TextView) findViewById(R.id.tv_attation_project);
		operationImageView = (ImageView) findViewById(R.id.iv_production_operation);
		menuLinearLayout = (LinearLayout) findViewById(R.id.ll_production_menu);
		shareTextView = (TextView) findViewById(R.id.tv_share_production);
		editTextView = (TextView) findViewById(R.id.tv_edit_production);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		// The image loader keeps loading while the list scrolls slowly and pauses only during a
		// fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		titleTextView.setText(mProjectName);

		mMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
		mWeixinFriendLayout = (LinearLayout) findViewById(R.id.weixin_friend_layout);
		mWeixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
		mQQLayout = (LinearLayout) findViewById(R.id.qq_layout);
		mQQZoneLayout = (LinearLayout) findViewById(R.id.qzone_layout);
		mWeiboLayout = (LinearLayout) findViewById(R.id.sina_weibo_layout);
		mEditProjectTv = (TextView) findViewById(R.id.edit_project_tv);
		mCancelTV = (TextView) findViewById(R.id.cancel_tv);
		mCancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the bottom share sheet without sharing.
				mMenuLayout.setVisibility(View.GONE);
			}
		});
		mEditProjectTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProjectEditActivity.show(MyProjectDetailActivity.this,
						mDetailData.mID, mDetailData.mProjectName,
						mDetailData.mVillage, mDetailData.mHouseType,
						mDetailData.mHouseArea, mDetailData.mDecoStyle,
						mDetailData.mBudget);
			}
		});

		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.iv_production_operation:
					// The overflow icon toggles the menu between VISIBLE and INVISIBLE; the other
					// menu actions close it with INVISIBLE.
					if (menuLinearLayout.isShown()) {
						menuLinearLayout.setVisibility(View.INVISIBLE);
					} else {
						menuLinearLayout.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.tv_share_production:
					menuLinearLayout.setVisibility(View.INVISIBLE);
					if (mDetailData != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", 1);// 项目默认是1
						bundle.putString("cover", mDetailData.mCoverImg);
						// The share title uses the first member with a real id: owner, then PM,
						// then designer.
						if (mDetailData.mOwerID > 0) {
							bundle.putString("title", mDetailData.mOwerName
									+ "家的装修日记本");
						} else if (mDetailData.mPMID > 0) {
							bundle.putString("title", mDetailData.mPMName
									+ "家的装修日记本");
						} else {
							bundle.putString("title", mDetailData.mDesignerName
									+ "家的装修日记本");
						}
						bundle.putString(
								"desc",
								"我家的装修过程全记录，酸甜苦辣共分享。求围观点赞");
						// Type 3 and the fixed id 1 go to the share helper; targetid and the URL
						// both carry the project id.
						bundle.putInt("type", 3);
						bundle.putInt("targetid", mProjectID);
						bundle
								.putString(
										"url",
										String
												.format(
														"http://m.app-share.example/projectDetail.html?id=%d&from=appShare",
														mProjectID));
						mShareUtil.shareShowDialog(MyProjectDetailActivity.this,
								bundle);
					}
					break;
				case R.id.tv_edit_production:
					// Only editors open the update screen; otherwise the tap just closes the menu.
					if (mDetailData.canEdit == 1) {
						menuLinearLayout.setVisibility(View.INVISIBLE);
						UpdataConstructionActivity.show(
								MyProjectDetailActivity.this, mProjectID,
								mProjectName);
					} else {
						menuLinearLayout.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
		operationImageView.setOnClickListener(vo);
		shareTextView.setOnClickListener(vo);
		editTextView.setOnClickListener(vo);
		backImageView.setOnClickListener(vo);
	}

	private void showToast(CharSequence tips) {
		Toast toast = Toast.makeText(this, tips, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Loads post page mPageIndex and appends it to mListData. A page with a list moves the index
	 * on by one. A null list shows a no-more toast and leaves the index unchanged, so the next
	 * pull asks for the same page again.
	 */
	private void getMoreData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("projid", mProjectID);
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("pageIndex", mPageIndex);
		HttpDataManager.getInstance().getProjectDynamic(params,
				new DynalListData(), new NetDataResult() {

					@Override
					public void failed(int status) {
						mSwipyRefreshLayout.setRefreshing(false);
						Toast.makeText(MyProjectDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						DynalListData newData = (DynalListData) data;
						if (newData.mListData != null) {
							mListData.addAll(newData.mListData);
							mSwipyRefreshLayout.setRefreshing(false);
							mAdapter.notifyDataSetChanged();
							mPageIndex += 1;
						} else {
							mSwipyRefreshLayout.setRefreshing(false);
							mAdapter.notifyDataSetChanged();
							Toast
									.makeText(MyProjectDetailActivity.this,
											"没有更多内容了", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						mSwipyRefreshLayout.setRefreshing(false);
						Toast.makeText(MyProjectDetailActivity.this,
								data.mContent, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onRestart() {
		// A reload is done only when a screen flagged by isRefresh was opened. Extras are re-read,
		// and the list is emptied at once so old posts disappear before new data arrives.
		if (isRefresh) {
			initData();
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			getNetData();
		} else {
			isRefresh = false;
		}
		super.onRestart();
	}

	/**
	 * Asks the server for the project's group chat. The chat id comes from "respMsg" in the raw
	 * JSON; a missing or zero value opens nothing. A nonzero id opens the IM kit's group chat
	 * screen.
	 */
	private void openTribe() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("projid", mProjectID + "");
		HttpDataManager.getInstance().openTribe(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				Long respMsg = object.optLong("respMsg", 0);
				if (respMsg != 0) {
					Intent intent = LoginSampleHelper.getInstance().getIMKit()
							.getTribeChattingActivityIntent(respMsg);
					startActivity(intent);
				}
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

	private Bitmap mAvatorDefault;

	/**
	 * Time of the last back press counted toward exit. Starting at 0 makes the first press always
	 * show the toast.
	 */
	private long mFirstTime = 0;

	/**
	 * 按两次退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Bundle bundle = getIntent().getExtras();
		// Double-press exit applies only when the screen has no extras, the same case where
		// initData hides the back button. Presses at 0 ms and 1500 ms exit; presses at 0 ms and
		// 2500 ms show the toast again and restart the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK && bundle == null) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - mFirstTime > 2000) {
				Toast.makeText(this, R.string.exist_label, Toast.LENGTH_SHORT)
						.show();
				mFirstTime = secondTime;
			} else {
				existApp();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back presses in the double-press mode are always consumed, so the activity is never
		// closed by the default back handling.
		return true;
	}

	/**
	 * Leaves the whole app through the application object, not just this activity.
	 */
	private void existApp() {
		AppApplication application = (AppApplication) getApplication();
		application.exit();
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {

		// The work is posted with zero delay, so it runs after the current callback returns, and
		// it is then run on the UI thread.
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A pull from the top resets to page 1 and reloads the detail, whose
						// success sets the next page to 2. A pull from the bottom appends the next
						// page.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							mPageIndex = 1;
							getNetData();
							return;
						} else {
							getMoreData();
						}
					}
				});
			}
		}, 0);
	}

}
