/*
 * A screen for one client that loads the client's profile, signing and deposit status, received
 * total and action log from getCustomerTransaction, and fills its views from the result. Three
 * buttons start flows. The sign button opens PaySignActivity with the cached sign status. The two
 * pay buttons open a RequestPayDialog whose entry is posted to sendApplySubs or sendApplyPay. A
 * successful request, and every return to the screen through onRestart, calls initViews again, so
 * the views always reflect the latest server state. The client id and name arrive as intent extras
 * written by show().
 */
package com.cs.decoration.stylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.ClientRecordAdapter;
import com.cs.decoration.data.CustomerData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.owner.PaySignActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.RequestPayDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClientManageActivity extends TemplateRootActivity {
	/**
	 * Client id from the intent extra, 0 if it is missing; it is sent as "ownerid" in every
	 * request.
	 */
	private int clientId;
	private int uid;
	private int roleId;
	private String name;
	/**
	 * Sign status from the last successful load, passed on to PaySignActivity; it stays 0 until
	 * the first load succeeds.
	 */
	private int signvalue;
	private TextView villageTextView;
	private TextView houseTypeTextView;
	private TextView houseAreaTextView;
	private TextView decoStyleTextView;
	private TextView phaseTextView;
	private TextView signTextView;
	private TextView depositTextView;
	private TextView payTextView;
	private TextView waitTextView;
	private Button signButton;
	private Button payButton;
	private Button midButton;
	private ListView listView;
	/**
	 * The one list object handed to ClientRecordAdapter; it is refilled in place on each load.
	 */
	private List<String> list = new ArrayList<String>();
	private ClientRecordAdapter clientRecordAdapter;
	private ImageView ImageView;
	private DisplayImageOptions options;

	/**
	 * The extra keys "clientId" and "name" must match the keys read in initData.
	 */
	public static void show(Context context, int clientId, String name) {
		Bundle bundle = new Bundle();
		bundle.putInt("clientId", clientId);
		bundle.putString("name", name);
		IntentUtil
				.redirect(context, ClientManageActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_clinet_manage);
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		uid = SearchPF.getInstance().getUserID();
		roleId = SearchPF.getInstance().getLoginUserStatus();
		clientId = getIntent().getIntExtra("clientId", 0);
		name = getIntent().getStringExtra("name");
		clientRecordAdapter = new ClientRecordAdapter(this, list);
		options = Util.getAvatarImgOptions(0);

	}

	private void findViews() {
		ImageView = (ImageView) findViewById(R.id.iv_client_img);
		villageTextView = (TextView) findViewById(R.id.tv_village);
		houseTypeTextView = (TextView) findViewById(R.id.tv_houseType);
		houseAreaTextView = (TextView) findViewById(R.id.tv_houseArea);
		decoStyleTextView = (TextView) findViewById(R.id.tv_decoStyle);
		phaseTextView = (TextView) findViewById(R.id.tv_phase);
		signTextView = (TextView) findViewById(R.id.tv_sign);
		depositTextView = (TextView) findViewById(R.id.tv_deposit);
		payTextView = (TextView) findViewById(R.id.tv_pay);
		waitTextView = (TextView) findViewById(R.id.tv_wait);
		signButton = (Button) findViewById(R.id.btn_send_sign);
		payButton = (Button) findViewById(R.id.bt_request_pay);
		midButton = (Button) findViewById(R.id.bt_request_mid);
		listView = (ListView) findViewById(R.id.lv_record);
		listView.setAdapter(clientRecordAdapter);
		setMiddleTitle(name);
	}

	/**
	 * Fetches the client data; it runs on create, after each successful pay or deposit request,
	 * and in onRestart.
	 */
	private void initViews() {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", "" + uid);
		indata.put("ownerid", "" + clientId);
		CustomerData outData = new CustomerData();
		HttpDataManager.getInstance().getCustomerTransaction(indata, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData indata, JSONObject jobj) {
						CustomerData data = (CustomerData) indata;
						// Replaces the title set from the intent name with the username returned
						// by the server.
						setMiddleTitle(data.username);
						ImageLoader.getInstance().displayImage(
								Util.getUriOfAvatarImg(data.avatar, 0),
								ImageView, options);
						villageTextView.setText("小区：" + data.village);
						houseTypeTextView.setText("户型：" + data.houseType);
						houseAreaTextView.setText("面积：" + data.houseArea);
						decoStyleTextView.setText("风格：" + data.decoStyle);
						phaseTextView.setText("阶段：" + data.phase);
						// Cached so that showSignDialog uses the status from the most recent load.
						signvalue = data.signStatus;
						setSign(data.signStatus);
						setSubs(data.subsStatus, data.subsAmt);
						payTextView.setText(data.receivedAmtTotal + "元");
						// The list is cleared before actionLogs are added so that reloads don't
						// duplicate entries; setData gets the same list instance the adapter was
						// built with.
						list.clear();
						list.addAll(data.actionLogs);
						clientRecordAdapter.setData(list);

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast(getString(R.string.net_error));
					}

					@Override
					public void error(String code, NetReponseErrorData error) {
						showToast(error.mContent);
					}
				});
	}

	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_send_sign:
					showSignDialog();
					break;
				case R.id.bt_request_pay:
					showPayDialog();
					break;
				case R.id.bt_request_mid:
					showMidDialog();
					break;
				default:
					break;
				}
			}
		};
		signButton.setOnClickListener(vo);
		payButton.setOnClickListener(vo);
		midButton.setOnClickListener(vo);

	}

	private void showSignDialog() {
		// Opens PaySignActivity with the role id, the cached sign status and the client id.
		PaySignActivity.show(this, roleId, signvalue, roleId, clientId);
	}

	/**
	 * The dialog is built with false; its callback posts uid, ownerid and the entered amount to
	 * sendApplySubs, and the explain argument is not sent.
	 */
	private void showPayDialog() {
		RequestPayDialog payDialog = new RequestPayDialog(this, false,
				new RequestPayDialog.PayDialogListener() {

					@Override
					public void back(String pay, String explain) {
						HashMap<String, String> indata = new HashMap<String, String>();
						indata.put("uid", "" + uid);
						indata.put("ownerid", "" + clientId);
						indata.put("amt", pay);
						HttpDataManager.getInstance().sendApplySubs(indata,
								new NetDataResult() {

									@Override
									public void success(NetReponseData indata,
											JSONObject jobj) {
										showToast("请求发送成功");
										// Reloading refreshes the deposit status and button state
										// after the server accepts the request.
										initViews();
									}

									@Override
									public void start() {

									}

									@Override
									public void failed(int code) {
										showToast(getString(R.string.net_error));
									}

									@Override
									public void error(String code,
											NetReponseErrorData error) {
										showToast(error.mContent);
									}
								});

					}

				});
		payDialog.show();
	}

	/**
	 * The dialog is built with true; unlike showPayDialog, the callback also sends the explain
	 * text as "note", and posts to sendApplyPay.
	 */
	private void showMidDialog() {
		RequestPayDialog midDialog = new RequestPayDialog(this, true,
				new RequestPayDialog.PayDialogListener() {

					@Override
					public void back(String pay, String explain) {
						HashMap<String, String> indata = new HashMap<String, String>();
						indata.put("uid", "" + uid);
						indata.put("ownerid", "" + clientId);
						indata.put("amt", pay);
						indata.put("note", explain);
						HttpDataManager.getInstance().sendApplyPay(indata,
								new NetDataResult() {

									@Override
									public void success(NetReponseData indata,
											JSONObject jobj) {
										showToast("请求发送成功");
										initViews();
									}

									@Override
									public void start() {

									}

									@Override
									public void failed(int code) {
										showToast(getString(R.string.net_error));
									}

									@Override
									public void error(String code,
											NetReponseErrorData error) {
										showToast(error.mContent);
									}
								});

					}
				});
		midDialog.show();
	}

	/**
	 * Maps the server sign status to a label and a button background: -1 and 1 use the select
	 * drawable, and 0 uses the noselect drawable. Any other value leaves both views unchanged.
	 * NewApi is suppressed because View.setBackground needs API 16.
	 */
	@SuppressLint("NewApi")
	private void setSign(int sign) {
		switch (sign) {
		case -1:
			signTextView.setText("无签约");
			signButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_select));
			break;
		case 0:
			signTextView.setText("已完成");
			signButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_noselect));
			break;
		case 1:
			signTextView.setText("等待业主签约");
			signButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_select));
			break;

		default:
			break;
		}
	}

	/**
	 * Maps the deposit status to a label and the pay button's clickability, with the same
	 * background in every case. Only 0 disables clicks. For example, subs 1 with subsAmt "500"
	 * shows the pending label with 500 and keeps the button clickable. Unknown values leave the
	 * views as they were.
	 */
	@SuppressLint("NewApi")
	private void setSubs(int subs, String subsAmt) {
		switch (subs) {
		case -1:
			depositTextView.setText("无需支付定金");
			payButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_select));
			payButton.setClickable(true);
			break;
		case 0:
			depositTextView.setText("已支付定金" + subsAmt + "元");
			payButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_select));
			payButton.setClickable(false);
			break;
		case 1:
			depositTextView.setText("待支付定金" + subsAmt + "元");
			payButton.setBackground(getResources().getDrawable(
					R.drawable.btn_search_select));
			payButton.setClickable(true);
			break;

		default:
			break;
		}
	}

	public void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reloads when the screen comes back to the front, for example after returning from
	 * PaySignActivity, so status changes made there show up.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initViews();
	}
}
