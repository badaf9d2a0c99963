/*
 * Gift purchase screen: the user picks how many of a gift to buy at a fixed unit price, the total
 * is computed, and a payment order is posted to the server from a background thread. The server's
 * reply is handed either to the Alipay SDK or to the WeChat Pay SDK. The screen is launched
 * through show(), whose Bundle extras initData reads back. The quantity and amount fields are
 * shared between the click handler on the main thread and the posting thread. Alipay results
 * return through mHandler on the main thread. getRequestPay relies on the orderNo that a WeChat
 * order stored.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.decoration.R;
import com.cs.huidecoration.alipay.PayResult;
import com.cs.huidecoration.data.SubsApplyData;
import com.cs.huidecoration.data.WxPayResultData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayGiftActivity extends TemplateRootActivity {

	private Button payButton;
	private TextView moneyTextView, priceTextView;
	private RadioButton alipayRadioButton, wxRadioButton;
	private ImageView subtractImageView, addImageView, giftImageView;
	private EditText numberEditText;
	private String goodsName, price;
	private String url;
	private String orderNo;
	private DisplayImageOptions options;
	/**
	 * Starts at 1, so the minus button can never take it below 1. The pay button replaces it with
	 * whatever number is in the text field.
	 */
	private int quantity = 1;
	/**
	 * Total price, equal to unit price times quantity. It stays 0 until one of the three buttons
	 * is clicked, and it is what the order request sends as payAmt.
	 */
	private double amount = 0;
	/**
	 * When an extra is missing, payeeUid defaults to 0 and projid and pdid default to -1. These
	 * values are sent to the server unchanged.
	 */
	private int payeeUid;
	private int projid;
	private int pdid;
	private SubsApplyData subsApplyData;
	/**
	 * Created only when WeChat is the chosen channel, and filled in from the server's wxInvokePay
	 * object once the order succeeds.
	 */
	private PayReq req;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(PayGiftActivity.this, null);

	/**
	 * The Bundle keys here must match the ones initData reads, or the screen opens with null
	 * strings and default ids.
	 */
	public static void show(Context context, String goodsName, String price,
			String img, int payeeUid, int projid,int pdid) {
		Bundle bundle = new Bundle();
		bundle.putString("goodsName", goodsName);
		bundle.putString("price", price);
		bundle.putString("url", img);
		bundle.putInt("payeeUid", payeeUid);
		bundle.putInt("projid", projid);
		bundle.putInt("pdid", pdid);
		IntentUtil.redirect(context, PayGiftActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_pay_gift);
		AppApplication appApplication = (AppApplication) this.getApplication();
		// Registers this screen with the application so that exitPayActivity can close it after an
		// Alipay payment succeeds.
		appApplication.addPayActivity(this);
		setMiddleTitle("礼物");
		// initData must run before initViews, because initViews reads url and price.
		initData();
		findViews();
		initViews();
		addListeners();
	}

	private void initData() {
		goodsName = getIntent().getStringExtra("goodsName");
		price = getIntent().getStringExtra("price");
		url = getIntent().getStringExtra("url");
		payeeUid = getIntent().getIntExtra("payeeUid", 0);
		projid = getIntent().getIntExtra("projid", -1);
		pdid = getIntent().getIntExtra("pdid", -1);
		options = Util.getDefaultImgOptions();
	}

	private void findViews() {
		alipayRadioButton = (RadioButton) findViewById(R.id.rt_alipay);
		wxRadioButton = (RadioButton) findViewById(R.id.rt_wxpay);
		payButton = (Button) findViewById(R.id.bt_pay);
		moneyTextView = (TextView) findViewById(R.id.tv_pay_money);
		priceTextView = (TextView) findViewById(R.id.tv_gift_title);
		subtractImageView = (ImageView) findViewById(R.id.iv_subtract);
		addImageView = (ImageView) findViewById(R.id.iv_add);
		numberEditText = (EditText) findViewById(R.id.et_number);
		giftImageView = (ImageView) findViewById(R.id.gift_avator_img);
	}

	private void initViews() {
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(url),
				giftImageView, options);
		// Both labels show the unit price, which is also the correct total for the starting
		// quantity of 1.
		priceTextView.setText("¥ " + price);
		moneyTextView.setText("¥ " + price);
	}

	@SuppressLint("NewApi")
	private void addListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_pay:
					String quantityString = numberEditText.getText().toString()
							.trim();
					// An empty field is reset to "0" and no request is made.
					if (quantityString.isEmpty()) {
						numberEditText.setText("0");
						showToast("礼物数量不能为0");
						return;
					}
					quantity = Integer.parseInt(numberEditText.getText()
							.toString().trim());

					if (quantity <= 0) {
						showToast("礼物数量不能为0");
						return;
					}
					// The multiplication goes through BigDecimal so decimal prices multiply
					// exactly. For example, price "12.5" with quantity 3 gives 37.5, and "0.1"
					// with 3 gives 0.3 instead of 0.30000000000000004.
					amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();
					moneyTextView.setText("¥ " + amount);
					// 网络请求不能在主线程执行
					new Thread(new Runnable() {
						@Override
						public void run() {
							HttpPostData();
						}
					}).start();
					break;
				case R.id.iv_subtract:
					// The minus button does nothing at quantity 1. The plus button below has no
					// upper limit.
					if (quantity > 1) {
						quantity--;
						numberEditText.setText(quantity + "");
						amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();
						moneyTextView.setText("¥ " + amount);
					}
					break;
				case R.id.iv_add:
					quantity++;
					numberEditText.setText(quantity + "");
					amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();
					moneyTextView.setText("¥ " + amount);
					break;

				default:
					break;
				}

			}
		};
		payButton.setOnClickListener(onClickListener);
		subtractImageView.setOnClickListener(onClickListener);
		addImageView.setOnClickListener(onClickListener);
	}

	/**
	 * Builds the order JSON, posts it as plain text to the pay URL, and routes the reply by
	 * channel. It runs on a worker thread, so every failure is reported through showToast.
	 */
	private void HttpPostData() {

		try {

			JSONObject obj = new JSONObject();

			// 在子线程中执行，请求期间用户可能切换支付方式，所以只在请求前读取一次
			boolean wxPay = wxRadioButton.isChecked();
			if (wxPay) {
				req = new PayReq();
				msgApi.registerApp("YOUR_WX_APP_ID");
				obj.put("payChannel", "微信");
			} else {
				obj.put("payChannel", "支付宝");
			}

			HttpClient httpclient = new DefaultHttpClient();
			String uri = HttpDataManager.getInstance().getPayUrl();
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("Content-Type", " text/plain");

			// The same millisecond value is sent as serialNo and is hashed together with the
			// user's security key into authCode. This lets the server recompute the hash from
			// serialNo.
			long time = System.currentTimeMillis();
			obj.put("uid", SearchPF.getInstance().getUserID());
			obj.put("serialNo", time + "");

			String authCode = Md5Util.md5Encode(time
					+ SearchPF.getInstance().getSecurityKey());
			obj.put("authCode", authCode);

			obj.put("payeeUid", payeeUid + "");
			obj.put("orderType", "打赏");
			obj.put("digest", "打赏礼物");
			// amount is turned into text with Double's toString, so 37.5 is sent as "37.5".
			obj.put("payAmt", amount + "");
			obj.put("projid", projid);
			obj.put("pdid", pdid);

			// The details array always holds a single line item that repeats the unit price,
			// quantity and total.
			JSONArray detailsArray = new JSONArray();
			JSONObject goodsNameObject = new JSONObject();
			goodsNameObject.put("goodsName", goodsName);
			goodsNameObject.put("price", price);
			goodsNameObject.put("quantity", quantity);
			goodsNameObject.put("amount", amount);
			detailsArray.put(goodsNameObject);
			obj.put("details", detailsArray);
			httppost.setEntity(new StringEntity(obj.toString(), "utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			// 判断是否请求成功
			int code = response.getStatusLine().getStatusCode();
			// A non-200 status and a respCode other than "00" both end with the same failure
			// toast.
			if (code == 200) {
				String rev = EntityUtils.toString(response.getEntity(), "utf-8");
				JSONObject obj1 = new JSONObject(rev);
				if (obj1.optString("respCode").equals("00")) {
					JSONObject jsObject = obj1.getJSONObject("body");
					// The branch uses the channel captured before the request, not the radio
					// buttons' current state.
					if (!wxPay) {
						String jsString = jsObject.optString("orderInfo");
						alipay(jsString);
					} else {

						// Kept in a field so getRequestPay can later ask for this order's WeChat
						// status.
						orderNo = jsObject.optString("orderNo");

						JSONObject wObject = jsObject
								.optJSONObject("wxInvokePay");

						final String appid = wObject.optString("appid", "");
						final String partnerid = wObject.optString("partnerid",
								"");
						final String prepayId = wObject.optString("prepayid");
						final String noncestr = wObject.optString("noncestr",
								"");
						final String timestamp = wObject
								.optString("timestamp", "");
						final String sign = wObject.optString("sign", "");

						// appId comes from a constant, while every other field is copied from the
						// server's wxInvokePay object. The package value is read from the key
						// "pack".
						req.appId = "YOUR_WX_APP_ID";
						req.partnerId = partnerid;
						req.prepayId = prepayId;
						req.packageValue = wObject.optString("pack", "");
						req.nonceStr = noncestr;
						req.timeStamp = timestamp;
						req.sign = sign;
						msgApi.sendReq(req);
					}
				} else {
					showToast("获取信息失败");
				}
			} else {
				showToast("获取信息失败");
			}

		} catch (ClientProtocolException e) {
			// Any exception in HttpPostData gives the same generic toast, including a missing body
			// or a JSON parse error.
			showToast("获取信息失败");
		} catch (IOException e) {
			showToast("获取信息失败");
		} catch (Exception e) {
			showToast("获取信息失败");
		}
	}

	/**
	 * Message tag that marks an Alipay result for mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Runs PayTask.pay with the server-built orderInfo string, then posts the raw result string to
	 * mHandler as an SDK_PAY_FLAG message.
	 */
	private void alipay(final String info) {
		final String payInfo = info;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayGiftActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 支付调用会阻塞，放到子线程执行
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and can act on the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw SDK string into status and result. Status "9000" shows
				// success and closes every pay activity registered with the application. "8000"
				// means still pending, and any other value counts as a failure.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					AppApplication appApplication = (AppApplication) PayGiftActivity.this
							.getApplication();
					appApplication.exitPayActivity();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else {
						// 其他值视为支付失败
						showToast("支付失败");
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};

	// 可能在HttpPostData的子线程中调用，提示放到主线程显示
	private void showToast(final CharSequence text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PayGiftActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Asks the server for a WeChat order's payment status using the uid and the orderNo stored by
	 * HttpPostData. Before any WeChat order has succeeded, orderNo is still null.
	 */
	public void getRequestPay() {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("orderNo", orderNo);
		WxPayResultData outData = new WxPayResultData();
		HttpDataManager.getInstance().queryByWxPay(indata, outData,
				new NetDataResult() {

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData outData, JSONObject rev) {
						WxPayResultData data = (WxPayResultData) outData;
						AlertDialog.Builder builder = new AlertDialog.Builder(PayGiftActivity.this);
						builder.setTitle("提示");
						// The payStatus text from the server is shown as it arrives, after the
						// channel name.
						builder.setMessage("微信支付" + data.payStatus);
						builder.show();
					}

					@Override
					public void failed(int statusCode) {
						// An HTTP-level failure shows the shared network-error string from the
						// common library.
						showToast(getString(com.talmevan.common.R.string.net_error));

					}

					@Override
					public void error(String errorCode,
							NetReponseErrorData reponseData) {
						// A server error shows the message text carried in the error response.
						showToast(reponseData.mContent);

					}
				});
	}
}
