/*
 * Lets the user buy a chosen number of one gift for a payee and pay for it by Alipay or WeChat
 * Pay. show passes the gift and its ids to onActivityCreate, which reads them. The plus, minus and
 * pay taps keep quantity, amount and the total label in step. A pay tap starts a worker thread
 * that posts the order to the pay URL. On respCode "00" the reply goes either to alipay, whose
 * result returns through mHandler on the main thread, or to the WeChat API as a PayReq, keeping
 * orderNo for getRequestPay.
 */
package com.cs.decoration;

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
import com.cs.decoration.alipay.PayResult;
import com.cs.decoration.data.SubsApplyData;
import com.cs.decoration.data.WxPayResultData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayGiftActivity extends TemplateRootActivity {

	private RadioButton alipayRadioButton;
	private RadioButton wxRadioButton;

	private Button payButton;

	private ImageView subtractImageView;
	private ImageView addImageView;
	private TextView moneyTextView;
	private TextView priceTextView;

	private ImageView giftImageView;

	private EditText numberEditText;

	/**
	 * Starts at 1 to match the total first shown, which is the unit price; the minus tap never
	 * takes it below 1.
	 */
	private int quantity = 1;

	private int payeeUid;
	private String goodsName;
	private String url;
	private String price;

	/**
	 * Both default to -1 when the launching intent carries no value, and are sent unchanged in the
	 * order.
	 */
	private int pdid;
	private int projid;

	/**
	 * Stays 0.00 until a plus, minus or pay tap computes it; the pay tap always sets it before the
	 * order thread starts.
	 */
	private double amount = 0.00d;
	/**
	 * Set only from a successful WeChat reply; getRequestPay sends it, so before such a reply it
	 * is still null.
	 */
	private String orderNo;

	/**
	 * Built with this activity as context when the instance is created; registerApp is called on
	 * it before each WeChat order.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * A new PayReq is made for each WeChat order before the request is sent, then filled from the
	 * reply.
	 */
	private PayReq req;
	private SubsApplyData subsApplyData;
	private DisplayImageOptions options;

	/**
	 * Tags the Message that carries the Alipay result string from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Packs the gift name, unit price string, image and ids into the extras that initData reads;
	 * price must parse as a double, since every total is computed from it.
	 */
	public static void show(Context context, String name, String price,
			String image, int id, int projid, int pdid) {
		Bundle b = new Bundle();
		b.putString("goodsName", name);
		b.putString("price", price);
		b.putString("url", image);
		b.putInt("payeeUid", id);
		b.putInt("projid", projid);
		b.putInt("pdid", pdid);
		IntentUtil.redirect(context, PayGiftActivity.class, false, b);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_pay_gift);

		// Registers this screen with the application so that an Alipay success can end it through
		// exitPayActivity.
		AppApplication application = (AppApplication) getApplication();
		application.addPayActivity(this);

		setMiddleTitle("礼物");

		// initData must run before initViews, which shows the price and image it reads, and
		// findViews before initViews and addListeners, which use the views.
		initData();

		findViews();

		initViews();

		addListeners();

	}

	private void initData() {
		goodsName = getIntent().getStringExtra("goodsName");
		price = getIntent().getStringExtra("price");
		url = getIntent().getStringExtra("url");
		// A missing payee id becomes 0.
		payeeUid = getIntent().getIntExtra("payeeUid", 0);

		projid = getIntent().getIntExtra("projid", -1);
		pdid = getIntent().getIntExtra("pdid", -1);

		options = Util.getDefaultImgOptions();

	}

	private void findViews() {
		alipayRadioButton = (RadioButton) findViewById(R.id.rt_alipay);
		wxRadioButton = (RadioButton) findViewById(R.id.rt_wxpay);

		payButton = (Button) findViewById(R.id.bt_pay);

		moneyTextView = (TextView) findViewById(R.id.tv_pay_money); // 订单的总金额

		priceTextView = (TextView) findViewById(R.id.tv_gift_title); // 单价

		subtractImageView = (ImageView) findViewById(R.id.iv_subtract);

		addImageView = (ImageView) findViewById(R.id.iv_add);

		numberEditText = (EditText) findViewById(R.id.et_number);

		giftImageView = (ImageView) findViewById(R.id.gift_avator_img);

	}

	private void initViews() {

		ImageLoader.getInstance().displayImage(Util.getUriOfImg(url),
				giftImageView, options);

		// Both labels start at the unit price because quantity starts at 1.
		priceTextView.setText("¥ " + price);
		moneyTextView.setText("¥ " + price);
	}

	@SuppressLint("NewApi")
	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.bt_pay:
					// 支付
					String number = numberEditText.getText().toString().trim();
					// An empty field is reset to "0" and the pay is refused, leaving quantity as
					// it was.
					if (number.isEmpty()) {

						numberEditText.setText("0");

						showToast("礼物数量不能为0");
						return;
					}
					// The typed number replaces quantity, so later plus or minus taps step from
					// it; typing 5 and then tapping minus gives 4.
					quantity = Integer.parseInt(number);
					if (quantity <= 0) {
						showToast("礼物数量不能为0");
						return;
					} else {
						// The total is recomputed here because the text field can differ from the
						// last plus or minus tap; it is multiplied in decimal, so 3 × "9.9" gives
						// 29.7, and the total shown is the one paid.
						amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();
						moneyTextView.setText("¥ " + amount);

						// 网络请求不能在主线程执行
						new Thread(new Runnable() {
							@Override
							public void run() {
								HttpPostData();
							}
						}).start();
					}
					break;
				case R.id.iv_subtract:

					// 点击减
					if (quantity > 1) {
						quantity--;
						numberEditText.setText("" + quantity);
						amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();

						moneyTextView.setText("¥ " + amount);
					}

					break;
				case R.id.iv_add:
					// No upper bound; with price "9.9", going from 2 to 3 shows 29.7.
					quantity++;
					numberEditText.setText("" + quantity);
					amount = BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(quantity)).doubleValue();

					moneyTextView.setText("¥ " + amount);
					break;

				default:
					break;
				}

			}
		};

		// One listener serves all three views, told apart by view id.
		payButton.setOnClickListener(vo);
		subtractImageView.setOnClickListener(vo);
		addImageView.setOnClickListener(vo);
	}

	/**
	 * Posts the order in JSON and then launches Alipay or WeChat Pay with the reply. Runs on a
	 * worker thread, so the user may change the channel while it waits: the channel is read from
	 * the radio buttons once, before the request, and the reply is handled for that channel.
	 */
	private void HttpPostData() {

		try {
			JSONObject obj = new JSONObject();
			boolean wxPay = wxRadioButton.isChecked();
			if (wxPay) { // 微信支付
				req = new PayReq();

				// Registers the app id with the WeChat API before sendReq is called later in this
				// method.
				msgApi.registerApp("YOUR_WX_APP_ID");

				obj.put("payChannel", "微信");

			} else {
				obj.put("payChannel", "支付宝");
			}

			// A new client is made for each order.
			HttpClient httpclient = new DefaultHttpClient();

			String uri = HttpDataManager.getInstance().getPayUrl();
			HttpPost httppost = new HttpPost(uri);

			httppost.addHeader("Content-Type", " text/plain");

			// One millisecond timestamp feeds both serialNo and, joined with the stored security
			// key, the MD5 authCode, so the two fields come from the same value.
			long time = System.currentTimeMillis();

			obj.put("uid", SearchPF.getInstance().getUserID());
			obj.put("serialNo", time + "");

			// 获取authCode
			String authCode = Md5Util.md5Encode(time
					+ SearchPF.getInstance().getSecurityKey());

			obj.put("authCode", authCode);

			// The payee id is sent as a string, while projid and pdid go as numbers.
			obj.put("payeeUid", payeeUid + ""); // 收款人id

			obj.put("orderType", "打赏");
			obj.put("digest", "打赏礼物");
			// payAmt is sent as the string form of the double, e.g. "29.7", while details
			// carries the raw number.
			obj.put("payAmt", amount + "");
			obj.put("projid", projid);
			obj.put("pdid", pdid);

			// details holds a single entry: the gift name, its unit price string, the count and
			// the total.
			JSONArray detailsArray = new JSONArray();
			JSONObject goodsNameObject = new JSONObject();
			goodsNameObject.put("goodsName", goodsName);
			goodsNameObject.put("price", price);
			goodsNameObject.put("quantity", quantity);
			goodsNameObject.put("amount", amount);
			detailsArray.put(goodsNameObject);
			obj.put("details", detailsArray);

			// The JSON is sent as UTF-8 text, which carries the Chinese channel and order fields.
			httppost.setEntity(new StringEntity(obj.toString(), "utf-8"));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			int code = response.getStatusLine().getStatusCode();

			// A status other than 200, a respCode other than "00", or any exception all end in the
			// same failure toast, and no payment app is opened.
			if (code == HttpStatus.SC_OK) {
				String rev = EntityUtils.toString(response.getEntity(),
						"utf-8");

				JSONObject obj1 = new JSONObject(rev);

				// optString yields "" when respCode is absent, so the comparison never throws
				// here.
				if (obj1.optString("respCode").equals("00")) {

					JSONObject jsObject = obj1.getJSONObject("body");

					// Branches on the channel captured before the request, not on the radio
					// buttons' current state.
					if (!wxPay) {
						// The server's orderInfo string is handed to Alipay as it is.
						String jsString = jsObject.optString("orderInfo");

						alipay(jsString);

					} else {

						orderNo = jsObject.optString("orderNo");

						JSONObject wObject = jsObject
								.optJSONObject("wxInvokePay");

						String appId = wObject.optString("appid", "");
						String partnerid = wObject.optString("partnerid", "");
						String prepayId = wObject.optString("prepayid");
						String noncestr = wObject.optString("noncestr", "");
						String timestamp = wObject.optString("timestamp", "");
						String sign = wObject.optString("sign", "");

						// The app id is the same one registered at the start of this method.
						req.appId = "YOUR_WX_APP_ID";
						req.partnerId = partnerid;
						req.prepayId = prepayId;
						// The package value comes from the reply's "pack" key.
						req.packageValue = wObject
								.optString("pack", "");
						req.nonceStr = noncestr;
						req.timeStamp = timestamp;
						req.sign = sign;

						// Hands the filled request to the WeChat API; the worker thread ends after
						// this.
						msgApi.sendReq(req);

					}

				} else {
					showToast("获取信息失败");
				}

			} else {
				showToast("获取信息失败");
			}

		} catch (ClientProtocolException e) {
			showToast("获取信息失败");
		} catch (IOException e) {
			showToast("获取信息失败");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("获取信息失败");
		}
	}

	/**
	 * Calls PayTask.pay on a separate thread and posts its raw result string to mHandler, which
	 * parses it on the main thread.
	 */
	private void alipay(String info) {
		final String payInfo = info;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayGiftActivity.this);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so its messages are
	 * handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();
				// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					showToast("支付成功");
					// On "9000" the screen asks the application to exit the pay activities
					// registered with it, as this one was in onActivityCreate.
					AppApplication application = (AppApplication) getApplication();
					application.exitPayActivity();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// "8000" only shows a toast and leaves the screen open.
					showToast("支付结果确认中");
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					showToast("支付失败");
				}

				break;
			}

			default:
				break;
			}
		};
	};

	/**
	 * May be called from the worker thread of HttpPostData; the toast is shown on the main thread.
	 */
	private void showToast(final CharSequence text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PayGiftActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Asks the server for the status of the WeChat order in orderNo for the current user and shows
	 * the returned payStatus in a dialog. A network failure or an error reply shows a toast
	 * instead. It relies on orderNo having been set by a WeChat reply in HttpPostData.
	 */
	public void getRequestPay() {

		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("orderNo", orderNo);
		WxPayResultData outData = new WxPayResultData();
		HttpDataManager.getInstance().queryByWxPay(indata, outData,

		new NetDataResult() {

			@Override
			public void failed(int responeCode) {

				showToast(getString(R.string.net_error));
			}

			@Override
			public void success(NetReponseData reponseData, JSONObject jsonObject) {

				// The callback's data is cast to the WxPayResultData type passed in as outData.
				WxPayResultData data = (WxPayResultData) reponseData;

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						PayGiftActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("微信支付" + data.payStatus);
				dialog.show();
			}

			@Override
			public void start() {

			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				// Error replies show the server's message text as a toast.
				showToast(errorData.mContent);
			}

		});

	}

}
