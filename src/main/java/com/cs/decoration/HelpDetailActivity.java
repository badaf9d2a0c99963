/*
 * Shows one help request with its answers, lets the viewer re-sort the answers, share the request,
 * post an answer and, as the request's owner, accept an answer. onCreate reads the request id,
 * builds the list with HelpHeadView as its header row, then loads the detail from the server. The
 * detail load, the accept call and the sort reloads all write into the shared listData and then
 * notify the adapter. The sort reloads stamp each call with byRequest. isTime records the last
 * chosen order, so a new answer reloads the list in that same order.
 */
package com.cs.decoration;

import android.content.Context;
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

import com.cs.decoration.adapter.AnswerListAdapter;
import com.cs.decoration.data.AcceptAnswerData;
import com.cs.decoration.data.AidAnswerListData;
import com.cs.decoration.data.AidDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.AcceptDialogWindow;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.HelpHeadView;
import com.cs.decoration.widget.HelpInfoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 求助详细信息界面
 * 
 */
public class HelpDetailActivity extends RootFragmentActivity {

	private ImageView shareImageView;
	private ImageView backImageView;
	private HelpHeadView helpHeadView;
	private TextView commentTextView;

	private ListView listView;
	private AnswerListAdapter adapter;

	/**
	 * Help request id taken from the "id" extra. It is 0 when the extra is absent.
	 */
	private int aid;
	private Handler mhandler = new Handler();

	private ArrayList<AcceptAnswerData> listData = new ArrayList<AcceptAnswerData>();

	private DisplayImageOptions options;

	private ShareUitl shareUtil = new ShareUitl();;

	private AidDetailData aidDetailData;

	private CommonDialogWindow dialogFragment;

	/**
	 * True after the time order ("T") was chosen and false after the other order ("AC"). comment()
	 * reads it to pick the reload order. It starts true.
	 */
	private boolean isTime = true;

	/**
	 * Counts the sort reloads started so far. It is only changed on the UI thread in getByData.
	 */
	private int byRequest;

	/**
	 * Puts the id under "id", the key that initData reads back.
	 */
	public static void show(Context context, int aid) {
		Bundle extras = new Bundle();
		extras.putInt("id", aid);
		IntentUtil.redirect(context, HelpDetailActivity.class, false, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_info);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// initData must run first so that aid is set before getNetData sends it. findViews must
		// run before any response arrives, because the callbacks use helpHeadView and the adapter.
		initData();
		findViews();
		getNetData();
		addListeners();
	}

	private void getNetData() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("uid", SearchPF.getInstance().getUserID());
		map.put("aid", aid);
		HttpDataManager.getInstance().getAidDetail(map, new AidDetailData(),
				new NetDataResult() {

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						aidDetailData = (AidDetailData) data;
						helpHeadView.setData(aidDetailData);
						// Accept buttons are enabled only when no answer has been accepted yet and
						// the viewer owns the request. Example: viewer id 7, detailInfo.mUID 7 and
						// a null acceptAnswerData gives true. Viewer id 8 gives false.
						if (aidDetailData.acceptAnswerData == null
								&& SearchPF.getInstance().getUserID() == aidDetailData.detailInfo.mUID) {
							adapter.setAccept(true);
						} else {
							adapter.setAccept(false);
						}
						// With a null answer list the rows already shown are kept unchanged.
						if (aidDetailData.acceptAnswerDatas != null) {
							listData.clear();
							listData.addAll(aidDetailData.acceptAnswerDatas);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failed(int arg0) {
					}

					@Override
					public void error(String message, NetReponseErrorData data) {
						Toast.makeText(HelpDetailActivity.this, data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 采纳答案
	 */
	private void CaiNaData(int answerid) {
		// The server replies with a full AidDetailData. The header, the accept flag and the rows
		// are refreshed from that reply, the same way getNetData does it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", "" + SearchPF.getInstance().getUserID());
		map.put("answerid", "" + answerid);
		HttpDataManager.getInstance().getAidAccept(map, new AidDetailData(),
				new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						aidDetailData = (AidDetailData) data;
						helpHeadView.setData(aidDetailData);
						// Once the accept succeeds the reply carries an accepted answer, so this
						// normally turns the accept buttons off.
						if (aidDetailData.acceptAnswerData == null
								&& SearchPF.getInstance().getUserID() == aidDetailData.detailInfo.mUID) {
							adapter.setAccept(true);
						} else {
							adapter.setAccept(false);
						}

						// Unlike getNetData, the rows are cleared even when the reply has no
						// answer list, leaving an empty list.
						listData.clear();
						if (aidDetailData.acceptAnswerDatas != null) {
							listData.addAll(aidDetailData.acceptAnswerDatas);
						}

						adapter.notifyDataSetChanged();
					}

					@Override
					public void failed(int arg0) {
					}

					@Override
					public void error(String message, NetReponseErrorData data) {
						Toast.makeText(HelpDetailActivity.this, data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initData() {
		options = Util.getAvatarImgOptions(0);
		// getExtras() is expected to be non-null here, so the activity should be started through
		// show().
		aid = getIntent().getExtras().getInt("id", 0);
	}

	private void findViews() {
		shareImageView = (ImageView) findViewById(R.id.tv_share_production);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.pull_to_refresh);
		commentTextView = (TextView) findViewById(R.id.et_help_commnt);
		listView.setSelector(R.drawable.transparent_selector);
		// A cache color hint of 0 keeps the list from painting a solid background while it
		// scrolls.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		helpHeadView = new HelpHeadView(this);
		// The header is added before setAdapter. Row positions in the ListView are therefore
		// offset by one from indexes in listData.
		listView.addHeaderView(helpHeadView);

		adapter = new AnswerListAdapter(this, listData);
		// Taps on a row's accept control reach helpClickListener, which asks for confirmation
		// before calling CaiNaData.
		adapter.setClickListener(helpClickListener);
		listView.setAdapter(adapter);
	}

	public void addListeners() {

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_share_production:
					// Sharing does nothing until the detail request has succeeded and filled
					// aidDetailData.
					if (aidDetailData != null) {
						Bundle bundle = new Bundle();
						bundle.putString("cover",
								aidDetailData.detailInfo.shareImage);
						bundle.putString("title",
								aidDetailData.detailInfo.shareTitle);
						bundle.putString("desc",
								aidDetailData.detailInfo.shareDigest);
						// A fixed data type is sent together with the request id to the share
						// dialog.
						bundle.putInt("datatype", 15);
						bundle.putInt("dataid", aidDetailData.detailInfo.mID);
						bundle.putString("url",
								aidDetailData.detailInfo.shareUrl);
						shareUtil.shareDialog(HelpDetailActivity.this, bundle);
					}
					break;
				case R.id.et_help_commnt:
					// Logged-out users are sent to the login screen and no input dialog opens.
					if (checkLogin()) {
						FragmentManager fm = getSupportFragmentManager();
						dialogFragment = new CommonDialogWindow();
						Bundle bundle = new Bundle();
						bundle.putString("hint", "说点什么吧");
						dialogFragment.setArguments(bundle);
						dialogFragment
								.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

									@Override
									public void oKClick() {
										// The dialog is hidden before the text is sent. An empty
										// text is rejected inside comment().
										dialogFragment.setViewGone();
										comment(dialogFragment.getEditString());
									}

									@Override
									public void editTextChange(String txt) {
									}

									@Override
									public void CancleClick() {
									}
								});
						dialogFragment.show(fm, "input");
					}

					break;
				default:
					break;
				}

			}
		};

		shareImageView.setOnClickListener(listener);
		backImageView.setOnClickListener(listener);
		commentTextView.setOnClickListener(listener);

		helpHeadView.setMyHelpData(new HelpHeadView.HelpRank() {

			@Override
			public void TimeRank() {
				// This flag makes a later posted answer reload in the time order too.
				isTime = true;
				// The list is cleared first so the old order is not shown while the reload is pending.
				listData.clear();
				adapter.notifyDataSetChanged();
				getByData("T");
			}

			@Override
			public void OkRank() {
				isTime = false;
				listData.clear();
				adapter.notifyDataSetChanged();
				getByData("AC");
			}
		});
	}

	/**
	 * 获取排序数据
	 */
	private void getByData(String by) {
		// Results replace the rows in listData. Only the response to the latest request is
		// applied, so old and new rows are not mixed.
		final int request = ++byRequest;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("aid", aid);
		map.put("uid", SearchPF.getInstance().getUserID());
		map.put("by", by);
		HttpDataManager.getInstance().getAidAnswerList(map,
				new AidAnswerListData(), new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// Example: a tap on the time order starts request 1 and a tap on the other
						// order starts request 2. When request 1's reply arrives late, it sees 1
						// != 2 and is dropped.
						if (request != byRequest) {
							return;
						}
						AidAnswerListData answerData = (AidAnswerListData) data;
						listData.clear();
						if (answerData.acceptAnswerDatas != null) {
							listData.addAll(answerData.acceptAnswerDatas);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void failed(int arg0) {
					}

					@Override
					public void error(String message, NetReponseErrorData data) {
						Toast.makeText(HelpDetailActivity.this, data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 采纳刷新列表
	 */
	private AcceptDialogWindow dialog;
	private HelpInfoView.HelpClickListener helpClickListener = new HelpInfoView.HelpClickListener() {
		@Override
		public void caiNaClick(final int answerid) {
			// Kept in a field so that the Accept callback can hide this dialog.
			dialog = new AcceptDialogWindow(HelpDetailActivity.this,
					R.style.Dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.setAcceptListener(new AcceptDialogWindow.AidAccept() {

				@Override
				public void Accept() {
					dialog.setViewGone();
					// answerid is passed in by the adapter's click, and the request is only sent
					// after the user confirms.
					CaiNaData(answerid);
				}
			});
		}
	};

	private void comment(String engString) {
		// An empty or null text only shows a toast, and nothing is sent.
		if (TextUtils.isEmpty(engString)) {
			Toast.makeText(HelpDetailActivity.this, "没有输入内容",
					Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", "" + SearchPF.getInstance().getUserID());
		map.put("aid", "" + aid);
		map.put("msgtxt", engString);
		HttpDataManager.getInstance().answerHelp(map, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
				// Clears the message text stored in SearchPF once the answer has been posted.
				SearchPF.getInstance().putDynalMsgtext("");
				Toast.makeText(HelpDetailActivity.this, "回答成功",
						Toast.LENGTH_SHORT).show();
				// The list is emptied and reloaded, so the new answer appears in whichever order
				// the user last picked.
				listData.clear();
				adapter.notifyDataSetChanged();
				if (isTime)
					getByData("T");
				else
					getByData("AC");
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int arg0) {
				Toast.makeText(HelpDetailActivity.this,
						getString(R.string.net_error), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				Toast.makeText(HelpDetailActivity.this, data.mContent,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private boolean checkLogin() {
		// A user id of zero or below counts as not logged in.
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(this, LoginActivity.class, false, null);
			return false;
		}
		return true;
	}

}
