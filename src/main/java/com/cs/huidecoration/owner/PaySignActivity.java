/*
 * Runs the three-party agreement signing screen: show() packs the caller's choices into a bundle,
 * onCreate reads them back, binds the views, then asks the server for the signing data and fills
 * the three parties' fields and the agreement web page. initDeposit runs inside that response and
 * decides which fields are editable and which hint is shown, from role and signstatus. The
 * right-hand button runs agreedSign when role is 0, which checks and sends the party-A details.
 * Otherwise it runs sendSign, which checks and sends the party-B details. The int fields set in
 * initData are read by every later step, while designid and projectid are filled only by a
 * successful fetch.
 */
package com.cs.huidecoration.owner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.data.SignLaunchData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 三方协议签订
 * 
 */

@SuppressLint("NewApi")
public class PaySignActivity extends Activity {

	private ImageView backImageView;

	private TextView rightTextView;

	private ScrollView scrollView;
	private TextView roleTextView;
	private TextView roleNameTextView;
	private TextView hintTextView;

	private EditText owerNameEditText;
	private EditText secondNameEditText;
	private EditText thirdNameEditText;
	private EditText owerCardEditText;
	private EditText secondCardEditText;
	private EditText thirdCardEditText;
	private EditText owerPhoneEditText;
	private EditText secondPhoneEditText;
	private EditText thirdPhoneEditText;

	private WebView webView;

	/**
	 * A role of 0 takes the party-A path, which sends sid and roleid and edits the party-A fields;
	 * any other value takes the party-B path keyed by ownerid.
	 */
	private int role;
	/**
	 * Sent as "sid" when role is 0 and as "ownerid" otherwise.
	 */
	private int ownerid;
	/**
	 * A value of 1 selects the designer's details and contract URL, and 2 selects the project
	 * manager's; any other value leaves party B empty and loads no page.
	 */
	private int fromrole;
	/**
	 * initDeposit tests this against -1, 0 and 1; other values only get the default hint and
	 * editability.
	 */
	private int signstatus;
	/**
	 * Both stay 0 until the fetch succeeds, so tapping the name before then opens a detail page
	 * with id 0.
	 */
	private int designid;
	private int projectid;

	/**
	 * The source role is stored under the key "formrole", and initData reads that same key, so the
	 * two strings must be changed together.
	 */
	public static void show(Context context, int role, int signstatus, int formrole, int ownerid) {
		Bundle bundle = new Bundle();
		bundle.putInt("role", role);
		bundle.putInt("signstatus", signstatus);
		bundle.putInt("formrole", formrole);
		bundle.putInt("ownerid", ownerid);
		IntentUtil.redirect(context, PaySignActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_sign);
		// initData must run before initViews, because the request parameters built there depend on
		// role, fromrole and ownerid.
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		role = getIntent().getIntExtra("role", 0);
		signstatus = getIntent().getIntExtra("signstatus", 0);
		fromrole = getIntent().getIntExtra("formrole", 0);
		ownerid = getIntent().getIntExtra("ownerid", 0);
	}

	private void findViews() {

		backImageView = (ImageView) findViewById(R.id.btn_back);

		rightTextView = (TextView) findViewById(R.id.btn_right_tv);

		scrollView = (ScrollView) findViewById(R.id.sv_info);
		roleTextView = (TextView) findViewById(R.id.tv_sign_role);
		roleNameTextView = (TextView) findViewById(R.id.tv_sign_name);
		hintTextView = (TextView) findViewById(R.id.tv_sign_hint);

		owerNameEditText = (EditText) findViewById(R.id.et_owner_name);
		secondNameEditText = (EditText) findViewById(R.id.et_second_name);
		thirdNameEditText = (EditText) findViewById(R.id.et_third_name);
		owerCardEditText = (EditText) findViewById(R.id.et_owner_idcard);
		secondCardEditText = (EditText) findViewById(R.id.et_second_idcard);
		thirdCardEditText = (EditText) findViewById(R.id.et_third_idcard);
		owerPhoneEditText = (EditText) findViewById(R.id.et_owner_phone);
		secondPhoneEditText = (EditText) findViewById(R.id.et_second_phone);
		thirdPhoneEditText = (EditText) findViewById(R.id.et_third_phone);

		webView = (WebView) findViewById(R.id.web_agreement_info);
	}

	private void initViews() {
		// JavaScript is switched on for the contract page that is loaded later from the response.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);

		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");

		// For role 0, ownerid travels as sid together with the source role; otherwise it goes out
		// only as ownerid.
		if (role == 0) {
			indata.put("sid", ownerid + "");
			indata.put("roleid", fromrole + "");
		} else
			indata.put("ownerid", ownerid + "");

		SignLaunchData outData = new SignLaunchData();
		// The callback runs after onCreate has returned, so the fields stay empty and editable as
		// laid out until the response arrives.
		HttpDataManager.getInstance().getSignLaunch(indata, outData, role, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				SignLaunchData signLaunchData = (SignLaunchData) data;

				// 甲方
				owerNameEditText.setText(signLaunchData.ownerName);
				owerCardEditText.setText(signLaunchData.ownerIdno);
				owerPhoneEditText.setText(signLaunchData.ownerPhone);
				// 乙方
				designid = signLaunchData.designInviteUid;
				projectid = signLaunchData.projectInviteUid;

				// This runs after the owner fields are set and before the party-B block. For role
				// 0 with signstatus 1, the local phone number therefore replaces the server's
				// ownerPhone. For other roles, the local phone put into the party-B field is
				// overwritten by the designer or PM phone whenever fromrole is 1 or 2.
				initDeposit(signLaunchData);

				if (fromrole == 1) {
					roleNameTextView.setText(signLaunchData.designInviteName);
					secondCardEditText.setText(signLaunchData.designerIdno);
					secondNameEditText.setText(signLaunchData.designerName);
					secondPhoneEditText.setText(signLaunchData.designerPhone);
					// 设计协议的网页
					webView.loadUrl(signLaunchData.designContractUrl);
				}
				if (fromrole == 2) {
					roleNameTextView.setText(signLaunchData.projectInviteName);
					secondCardEditText.setText(signLaunchData.pmIdno);
					secondNameEditText.setText(signLaunchData.pmName);
					secondPhoneEditText.setText(signLaunchData.pmPhone);
					// 工程协议的网页
					webView.loadUrl(signLaunchData.projectContractUrl);
				}

				// 丙方
				thirdNameEditText.setText(signLaunchData.platformName);
				thirdCardEditText.setText(signLaunchData.platformIdno);
				thirdPhoneEditText.setText(signLaunchData.platformPerson);

			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int arg0) {
				// A transport failure shows the library's generic network message, and the fields
				// stay as they were.
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			/**
			 * 数据错误
			 * 
			 * @param errorCode
			 *            错误码
			 * @param errorData
			 *            错误信息
			 */
			public void error(String errorCode, NetReponseErrorData errorData) {
				// The server's own error text is shown as returned.
				showToast(errorData.mContent);
			};
		});
	}

	/**
	 * 根据签订状态区分
	 * 
	 * @param signLaunchData
	 */
	private void initDeposit(SignLaunchData signLaunchData) {
		// The party-A side: -1 means not yet signed and 0 means already signed, and both lock
		// party A and hide the sign button; 1 means waiting, so party A stays editable and the
		// phone is prefilled. Party B is locked in every case.
		if (role == 0) {
			if (signstatus == -1) {
				rightTextView.setVisibility(View.GONE);
				hintTextView.setText("您尚未签署《三方协议》，协议内容如下:");
				owerNameEditText.setEnabled(false);
				owerCardEditText.setEnabled(false);
				owerPhoneEditText.setEnabled(false);
			}

			if (signstatus == 1) {
				if (fromrole == 1)
					roleTextView.setText("设计师");
				if (fromrole == 2)
					roleTextView.setText("工长");

				hintTextView.setText("正在等待您签约，填写甲方相关信息完成签约。");
				// Fills in the logged-in user's phone; the user can still edit it before signing.
				owerPhoneEditText.setText(SearchPF.getInstance().getPhoneNum());
			}

			if (signstatus == 0) {
				rightTextView.setVisibility(View.GONE);
				roleNameTextView.setVisibility(View.GONE);
				if (fromrole == 1)
					hintTextView.setText("您已签署《三方协议》,协议内容如下：");
				if (fromrole == 2)
					hintTextView.setText("您已签署《三方协议》,协议内容如下：");
				owerNameEditText.setEnabled(false);
				owerCardEditText.setEnabled(false);
				owerPhoneEditText.setEnabled(false);

			}

			// Party B is always read-only for role 0, whatever the status.
			secondNameEditText.setEnabled(false);
			secondCardEditText.setEnabled(false);
			secondPhoneEditText.setEnabled(false);
		} else {

			// The initiating side: party A is read-only, and party B stays editable unless
			// signstatus is 0. In that case the button is hidden and everything is locked.
			hintTextView.setText("在乙方信息中填写个人信息后发起签约请求。");
			owerNameEditText.setEnabled(false);
			owerCardEditText.setEnabled(false);
			owerPhoneEditText.setEnabled(false);
			secondPhoneEditText.setText(SearchPF.getInstance().getPhoneNum());

			if (signstatus == 0) {
				rightTextView.setVisibility(View.GONE);
				secondNameEditText.setEnabled(false);
				secondCardEditText.setEnabled(false);
				secondPhoneEditText.setEnabled(false);

				if (fromrole == 1) {
					hintTextView.setText("您已签署《三方协议》,协议内容如下：");
				}
				if (fromrole == 2) {
					hintTextView.setText("您已签署《三方协议》,协议内容如下：");
				}
			}
		}
	}

	private void addListeners() {

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single listener serves the back button, the sign button and the counterpart's
				// name, dispatching on the view id.
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_right_tv:
					requestSign();
					break;
				case R.id.tv_sign_name:
					// Any fromrole other than 1, including 0, opens the project manager detail
					// page.
					if (fromrole == 1)
						DesignerDetailActivity.show(PaySignActivity.this, designid, roleNameTextView.getText()
								.toString());
					else
						PMDetailActivity.show(PaySignActivity.this, projectid, roleNameTextView.getText().toString());
					break;
				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		rightTextView.setOnClickListener(clickListener);
		roleNameTextView.setOnClickListener(clickListener);
	}

	private void requestSign() {

		// The same button means "accept" for role 0 and "initiate" for every other role.
		if (role == 0)
			agreedSign();
		else
			sendSign();

	}

	@SuppressLint("NewApi")
	private void agreedSign() {

		// The checks run in this order: name empty, ID empty, phone empty, phone length 11, then
		// ID length 18, and the first failure shows a toast and returns. An ID of 17 digits
		// followed by X passes, while an 18-character ID with x at index 5 and none at index 17 is
		// rejected.
		String owerName = owerNameEditText.getText().toString().trim();
		if (owerName.isEmpty()) {
			showToast("甲方不能为空");
			return;
		}

		String owerCard = owerCardEditText.getText().toString().trim();
		if (owerCard.isEmpty()) {
			showToast("身份证不能为空");
			return;
		}
		String owerPhone = owerPhoneEditText.getText().toString().trim();
		if (owerPhone.isEmpty()) {
			showToast("手机号不能为空");
			return;
		} else if (owerPhone.length() != 11) {
			showToast("手机号码有误");
			return;
		}

		if (owerCard.length() != 18) {
			showToast("身份证号码错误");
			return;
		} else if (owerCard.contains("x") || owerCard.contains("X")) {
			// indexOf finds only the first x or X, so the ID passes when either first occurrence
			// sits at the last position, index 17.
			if (!(owerCard.indexOf("x") == 17) && !(owerCard.indexOf("X") == 17)) {
				showToast("身份证号码错误");
				return;
			}
		}

		// The fields are sent as entered after trimming, with sid and roleid identifying the
		// counterpart.
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");

		indata.put("sid", ownerid + "");
		indata.put("roleid", fromrole + "");

		indata.put("lawname", owerName);
		indata.put("idno", owerCard);
		indata.put("phone", owerPhone);

		HttpDataManager.getInstance().agreeSignLaunch(indata, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				showToast("签约成功");
				// On success the screen closes and returns to the previous one; on failure it
				// stays open so the user can retry.
				finish();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int arg0) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			/**
			 * 数据错误
			 * 
			 * @param errorCode
			 *            错误码
			 * @param errorData
			 *            错误信息
			 */
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			};
		});
	}

	private void sendSign() {

		// These are the same checks and order as agreedSign, applied to the party-B fields.
		String secondName = secondNameEditText.getText().toString().trim();
		if (secondName.isEmpty()) {
			showToast("乙方不能为空");
			return;
		}

		String secondCard = secondCardEditText.getText().toString().trim();
		if (secondCard.isEmpty()) {
			showToast("身份证不能为空");
			return;
		}
		String secondPhone = secondPhoneEditText.getText().toString().trim();
		if (secondPhone.isEmpty()) {
			showToast("手机号不能为空");
			return;
		} else if (secondPhone.length() != 11) {
			showToast("手机号码有误");
			return;
		}

		if (secondCard.length() != 18) {
			showToast("身份证号码错误");
			return;
		} else if (secondCard.contains("x") || secondCard.contains("X")) {
			// An ID such as 17 digits then "x" passes, but "x" at any earlier index fails with the
			// same message as a wrong length.
			if (!(secondCard.indexOf("x") == 17) && !(secondCard.indexOf("X") == 17)) {
				showToast("身份证号码错误");
				return;
			}
		}

		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");

		// Unlike agreedSign, only ownerid identifies the other side; no roleid is sent.
		indata.put("ownerid", ownerid + "");

		indata.put("lawname", secondName);
		indata.put("idno", secondCard);
		indata.put("phone", secondPhone);

		HttpDataManager.getInstance().sendSignLaunch(indata, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				// This message tells the user the other side will be notified, and the screen
				// closes right after.
				showToast("发起签约成功，我们将尽快通知对方，请等待");
				finish();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int arg0) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			/**
			 * 数据错误
			 * 
			 * @param errorCode
			 *            错误码
			 * @param errorData
			 *            错误信息
			 */
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			};
		});
	}

	/**
	 * Every message in this screen goes through here as a short toast tied to this activity.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
