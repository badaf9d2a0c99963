/*
 * Shows one dynamic item fetched by id and lets the user share it, reply to it, like it, comment
 * on it, delete comments and reward its author. The id, reply target and title travel in the
 * Bundle built by show and are read in initData. onCreate then fetches the item and registers a
 * receiver that refetches it when a broadcast lists this item's id. Every successful request
 * (fetch, comment, like, delete, post-reward refresh) replaces homeDynalItemData with the returned
 * item, binds it to hMessAgeDynalView and reattaches mCommentListener, so the view's buttons keep
 * routing back into this activity's request methods.
 */
package com.cs.huidecoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialogWindow;
import com.cs.huidecoration.widget.HMessAgeDynalView;
import com.cs.huidecoration.widget.RewardDialogWindow;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageDetailActivity extends RootFragmentActivity {

	private ImageView shareImageView; // 分享
	private ImageView backImageView; // 返回
	private HMessAgeDynalView hMessAgeDynalView;
	private RelativeLayout sendRelativeLayout; // 回复
	private TextView titleTextView;

	/**
	 * Id of the dynamic item shown here. It is sent as dyid when fetching and as dyId when
	 * replying from the bottom bar; it is 0 if the extra was absent.
	 */
	private int messAgeId;
	/**
	 * Target user of replies sent from the bottom reply bar; it becomes targetUid in comment and
	 * is 0 if the extra was absent.
	 */
	private int replyUserId; // 回复用户id
	private String toReplyName; // 回复用户名字
	private String titleName;

	/**
	 * Stays null until the first successful response, so both the share click and the broadcast
	 * receiver check it before use.
	 */
	private HomeDynalItemData homeDynalItemData;
	/**
	 * Holds the input dialog most recently opened. The oKClick callbacks read the typed text
	 * through this field rather than through a local variable.
	 */
	private CommonDialogWindow dialogFragment; // 评论
	private ShareUitl mShareUtil = new ShareUitl();

	/**
	 * Dynamic id of the last reward click, kept so the Reward callback can refetch that item.
	 */
	private int rewardId;
	private int onclickItem;
	private boolean isRefresh = false;

	/**
	 * Puts the arguments under the same keys that initData reads, so the keys must be changed in
	 * both places together.
	 */
	public static void show(Context context, int messAgeId, int replyUserId,
			String toReplyName, String titleName) {
		Bundle bundle = new Bundle();
		bundle.putInt("messAgeId", messAgeId);
		bundle.putInt("replyUserId", replyUserId);
		bundle.putString("toReplyName", toReplyName);
		bundle.putString("titleName", titleName);
		IntentUtil.redirect(context, MessageDetailActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明
		// findViews must run first: initData writes the title into titleTextView, and addListeners
		// attaches to the found views.
		findViews();
		initData();
		addListeners();
		getNetData();
		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired
		// over the activity's life.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_get_dynal");
		registerReceiver(dynalReceiver, intentFilter);
	}

	private void findViews() {
		shareImageView = (ImageView) findViewById(R.id.tv_share_production);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		hMessAgeDynalView = (HMessAgeDynalView) findViewById(R.id.hd_dynal_item);
		sendRelativeLayout = (RelativeLayout) findViewById(R.id.rl_message_reple);
		titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
	}

	private void initData() {
		// getIntExtra returns 0 when the key is missing, and 0 is then used as the id in the
		// request.
		messAgeId = getIntent().getIntExtra("messAgeId", 0);
		replyUserId = getIntent().getIntExtra("replyUserId", 0);
		toReplyName = getIntent().getStringExtra("toReplyName");
		titleName = getIntent().getStringExtra("titleName");
		titleTextView.setText(titleName);
	}

	private void addListeners() {
		// One listener serves all three views and dispatches on the clicked view's id.
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_share_production:// 分享
					// Until the first fetch succeeds there is nothing to share, so the tap is
					// ignored.
					if (homeDynalItemData != null) {
						Bundle bundle = new Bundle();
						bundle.putString("cover",
								homeDynalItemData.shareImage);
						bundle.putString("title",
								homeDynalItemData.shareTitle);
						bundle.putString("desc",
								homeDynalItemData.shareDigest); 
						bundle.putInt("datatype", 1);
						bundle.putInt("dataid", homeDynalItemData.mID);
						bundle.putString("url",
								homeDynalItemData.shareUrl);
						mShareUtil.shareDialog(MessageDetailActivity.this,
								bundle);
					}
					break;
				case R.id.rl_message_reple:
					// If the user is not logged in, checkLogin opens the login screen instead, and
					// the reply dialog is not shown.
					if (checkLogin()) {
						replyMessage();
					}
					break;
				default:
					break;
				}
			}
		};
		shareImageView.setOnClickListener(vo);
		backImageView.setOnClickListener(vo);
		sendRelativeLayout.setOnClickListener(vo);
	}

	// 获取网络数据
	private void getNetData() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The id is sent as a string here, while getDynalItemData puts it as an int.
		params.put("dyid", messAgeId + "");
		HttpDataManager.getInstance().getProjectDynalItem(params,
				new HomeDynalItemData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						homeDynalItemData = (HomeDynalItemData) data;
						hMessAgeDynalView.setData(homeDynalItemData);
						// The listener is set again after every setData, following the same
						// pattern as the other success handlers.
						hMessAgeDynalView.setCommentListener(mCommentListener);
					};

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						// A transport failure shows a fixed message, while a server error shows
						// the server's own mContent text.
						Toast.makeText(MessageDetailActivity.this,
								"网络连接失败，请检查网络连接", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status,
							NetReponseErrorData intentData) {
						Toast.makeText(MessageDetailActivity.this,
								intentData.mContent, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/******************** 下列是点赞评论打赏操作的一些方法 ***************************/
	private void comment(int toUserId, String content, int dynalID) {

		// For null or empty text it only shows a toast and sends no request.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("targetUid", toUserId + "");
			params.put("dyId", dynalID + "");
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentProject(params,
					new HomeDynalItemData(), new NetDataResult() {

						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							// After a successful comment the stored dynamic message text is reset.
							SearchPF.getInstance().putDynalMsgtext("");
							Util.showToast(
									MessageDetailActivity.this,
									object.optString("respMsg", "评论成功"));
							homeDynalItemData = (HomeDynalItemData) data;
							hMessAgeDynalView.setData(homeDynalItemData);
							hMessAgeDynalView
									.setCommentListener(mCommentListener);

						};

						@Override
						public void start() {

						}

						@Override
						public void failed(int status) {
							Toast.makeText(MessageDetailActivity.this,
									getString(com.talmevan.common.R.string.net_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void error(String status,
								NetReponseErrorData intentData) {
							Toast.makeText(MessageDetailActivity.this,
									intentData.mContent, Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}

	/**
	 * Likes the item with the given id for the current user, and the response carries the updated
	 * item, which then replaces the shown one.
	 */
	private void appraiseDynamic(int dyID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("dyId", dyID + "");
		HttpDataManager.getInstance().appraiseProjectDynamic(params,
				new HomeDynalItemData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						Toast.makeText(MessageDetailActivity.this, "点赞成功",
								Toast.LENGTH_SHORT).show();
						homeDynalItemData = (HomeDynalItemData) data;
						hMessAgeDynalView.setData(homeDynalItemData);
						hMessAgeDynalView.setCommentListener(mCommentListener);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MessageDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status,
							NetReponseErrorData intentData) {
						Toast.makeText(MessageDetailActivity.this,
								intentData.mContent, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	
	/**
	 * Refetches a given item after a reward. Unlike getNetData, it puts the id as an int and stays
	 * silent when the request fails.
	 */
	private void getDynalItemData(int dyid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dyid", dyid);
		HttpDataManager.getInstance().getProjectDynalItem(params,
				new HomeDynalItemData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						homeDynalItemData = (HomeDynalItemData) data;
						hMessAgeDynalView.setData(homeDynalItemData);
						hMessAgeDynalView.setCommentListener(mCommentListener);
					};

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {

					}

					@Override
					public void error(String status,
							NetReponseErrorData intentData) {
						Toast.makeText(MessageDetailActivity.this,
								intentData.mContent, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	
	// 删除自己的评论
	private void deleteDynalComment(CommentData data, int dyID) {

		// Only the user id and comment id are sent, and the dyID argument is not included in the
		// request.
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("commid", data.mID + "");
		HttpDataManager.getInstance().deleteComment(indata,
				new HomeDynalItemData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						homeDynalItemData = (HomeDynalItemData) data;
						hMessAgeDynalView.setData(homeDynalItemData);
						hMessAgeDynalView.setCommentListener(mCommentListener);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						Toast.makeText(MessageDetailActivity.this,
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status,
							NetReponseErrorData intentData) {
						Toast.makeText(MessageDetailActivity.this,
								intentData.mContent, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 我的消息回复
	private void replyMessage() {
		// Opens the input dialog for the bottom reply bar, which replies to replyUserId on
		// messAgeId.
		FragmentManager fm = getSupportFragmentManager();

		dialogFragment = new CommonDialogWindow();
		Bundle bundle = new Bundle();
		if (TextUtils.isEmpty(toReplyName)) {
			bundle.putString("hint", "说点什么吧");
		} else {
			bundle.putString("hint", SearchPF.getInstance().getLoginUserName()
					+ "回复" + toReplyName + ":");
		}
		dialogFragment.setArguments(bundle);
		dialogFragment
				.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

					@Override
					public void oKClick() {
						// The dialog's view is hidden first, and then comment reads the text back
						// through the dialogFragment field.
						dialogFragment.setViewGone();
						comment(replyUserId, dialogFragment.getEditString(),
								messAgeId);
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

	/**
	 * A user id of 0 or less counts as not logged in. In that case it redirects to LoginActivity
	 * and returns false.
	 */
	private boolean checkLogin() {
		boolean flag = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(this, LoginActivity.class, false, null);
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 点赞 评论
	 */
	private HMessAgeDynalView.CommentClickListener mCommentListener = new HMessAgeDynalView.CommentClickListener() {

		// These callbacks come from hMessAgeDynalView, and each one first records the clicked
		// item's index in onclickItem.
		@Override
		public void likeClick(HomeDynalItemData homeDynalItemData,
				int onclickItem) {
			MessageDetailActivity.this.onclickItem = onclickItem;
			appraiseDynamic(homeDynalItemData.mID);
		}

		@Override
		public void deleteClick(HomeDynalItemData homeDynalItemData,
				int onclickItem) {
			MessageDetailActivity.this.onclickItem = onclickItem;
		}

		// 评论
		@Override
		public void commentClick(final int dynalID, final int toUserID,
				String toUserName, boolean allowCom, final int onclickItem) {
			// Follows the same dialog flow as replyMessage, but the target user and dynamic id
			// come from the view's arguments instead of the intent extras.
			MessageDetailActivity.this.onclickItem = onclickItem;
			FragmentManager fm = getSupportFragmentManager();

			dialogFragment = new CommonDialogWindow();
			Bundle bundle = new Bundle();
			if (TextUtils.isEmpty(toUserName)) {
				bundle.putString("hint", "说点什么吧");
			} else {
				bundle.putString("hint",SearchPF.getInstance().getLoginUserName()
						+ "回复" + toUserName + ":");
			}
			dialogFragment.setArguments(bundle);
			dialogFragment
					.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

						@Override
						public void oKClick() {
							dialogFragment.setViewGone();
							comment(toUserID,
									dialogFragment.getEditString(), dynalID);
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
		public void deleteComment(CommentData data, int dyID, int onclickItem) {
			MessageDetailActivity.this.onclickItem = onclickItem;
			// The list refreshes from the item returned by the delete request, not through a
			// separate fetch.
			deleteDynalComment(data, dyID);

		}

		// 打赏
		@Override
		public void payClick(int projectId, final int dynalID, int toUserId,
				String headUrl, String toUserName, final int onclickItem) {
			MessageDetailActivity.this.onclickItem = onclickItem;
			// Stored in a field because the Reward callback refetches by rewardId rather than by
			// the captured dynalID.
			rewardId = dynalID;
			// Rewarding oneself is blocked by comparing the target's id with the logged-in user
			// id.
			if (toUserId == SearchPF.getInstance().getUserID()) {
				Toast.makeText(MessageDetailActivity.this, "不能对自己打赏",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				isRefresh = true;
				RewardDialogWindow builder = new RewardDialogWindow(
						MessageDetailActivity.this, R.style.Dialog,
						MessageDetailActivity.this, headUrl, toUserName);
				builder.SetData(dynalID, "p");
				builder.setCanceledOnTouchOutside(true);
				builder.show();
				// Once a reward succeeds, the item is refetched so the view shows the updated
				// data.
				builder.setReWardListener(new RewardDialogWindow.PointReward() {

					@Override
					public void Reward() {
						Toast.makeText(MessageDetailActivity.this, "打赏成功",
								Toast.LENGTH_SHORT).show();
						getDynalItemData(rewardId);
					}
				});
			}
		}

		@Override
		public void imgClick() {
			isRefresh = false;
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(dynalReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver dynalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// the dynamic may not be loaded yet when the broadcast arrives
			if ("action_get_dynal".equals(action) && homeDynalItemData != null) {
				String dynamicID = homeDynalItemData.mID + "";
				String dynamicIds = intent.getStringExtra("dynamicIds");
				// The match is a substring test on the extra's text; for example, id 12 is found
				// in "3,12", and that triggers a full refetch.
				if (dynamicIds != null && dynamicIds.contains(dynamicID))
					getNetData();
			}
		}
	};
}
