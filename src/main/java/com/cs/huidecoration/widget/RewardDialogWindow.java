/*
 * Lets the user reward points to an item. SetData supplies the item id and type; showing the
 * dialog then runs onCreate, which binds the views and listeners, shows the avatar and name given
 * to the constructor, and requests the allowed range, default amount and balance for that type.
 * The default amount becomes pay unless the user opens the input field and types another amount,
 * which the text watcher checks against the loaded min and max. The pay button posts the reward
 * only when the data has loaded, pay is positive and the hint is empty. On success the dialog
 * closes and the PointReward listener is called.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.PointInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class RewardDialogWindow extends Dialog {
	private TextView nameTextView;
	private TextView hintTextView;
	private TextView updataTextView;
	private TextView moneyTextView;
	private EditText moneyEditText;
	private TextView allTextView;
	private DisplayImageOptions headoption;
	private ImageView closeImageView;
	private ImageView avatorImg;
	private Activity activity;
	private TextView payTextView;
	private TextView moreTextView;
	
	private String type;
	private String headUrl;
	private String name;
	/**
	 * Read from SearchPF in InitData and sent with both the range request and the reward post.
	 */
	private int uid;
	/**
	 * Amount to send, in points. It is set from the server default or from the typed text, or
	 * reset to 0.
	 */
	private int pay;
	private int pdid;
	/**
	 * Stays null until the range request succeeds. While it is null, the text watcher skips the
	 * range check, and the more link and the pay button do nothing.
	 */
	private PointInfoData pointInfoData;

	public RewardDialogWindow(Context context, int theme,Activity ac,String url,String name) {
		super(context, theme);
		activity=ac;
		headUrl=url;
		this.name=name;
		headoption = Util.getAvatarImgOptions(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉dialog的标题，需要在setContentView()之前
		setContentView(R.layout.dialog_reward_view);
		
		FindViews();
		AddListeners();
		InitData();
		// getNetData comes after InitData because it sends uid, which InitData reads from
		// SearchPF.
		getNetData();
	}
	
	public void SetData(int pdid,String type){
		this.pdid=pdid;
		this.type=type;
	}

	private void FindViews() {
		
		closeImageView = (ImageView) findViewById(
				R.id.iv_close);
		avatorImg = (ImageView) findViewById(R.id.user_avator_img);
		nameTextView = (TextView) findViewById(R.id.reward_name);
		updataTextView = (TextView) findViewById(R.id.reward_upmoney);
		hintTextView = (TextView) findViewById(R.id.tv_hint);
		moneyEditText = (EditText) findViewById(R.id.reward_money);
		moneyTextView = (TextView) findViewById(R.id.tv_reward_money);
		allTextView = (TextView) findViewById(R.id.all_money);
		payTextView = (TextView) findViewById(R.id.tv_pay);
		moreTextView = (TextView) findViewById(R.id.tv_more_pay);
		
	}

	private void AddListeners() {
		closeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		updataTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the default amount so that nothing is paid until the user types; the pay
				// button requires an empty hint and a positive pay, so an empty field cannot pay.
				pay = 0;
				moneyEditText.setVisibility(View.VISIBLE);// 输入框可见
				moneyTextView.setVisibility(View.GONE);

				// 输入框获取焦点
				moneyEditText.requestFocus();
				
				// 调用系统输入法
				InputMethodManager inputMager = (InputMethodManager) moneyEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state, so it shows the keyboard when it is
				// hidden.
				inputMager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		moneyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String money = moneyEditText.getText().toString().trim();
				if (!money.isEmpty()) {
					// A non-numeric or overflowing entry resets pay to 0. Clearing the field also
					// resets pay to 0.
					try {
						pay = Integer.parseInt(money);
					} catch (NumberFormatException e) {
						pay = 0;
						return;
					}
					// With min 10 and max 500: typing 600 sets the max hint and a gray button, and
					// 5 sets the min hint. Typing 50 clears the hint and turns the button yellow.
					// The bounds are inclusive, so 10 and 500 both pass.
					if (pointInfoData != null) {
						int max = pointInfoData.max;
						int min = pointInfoData.min;
						
						if (pay > max) {
							hintTextView.setText("当前最大打赏" + max +"个绘米");
							
							payTextView.setBackground(getContext()
									.getResources().getDrawable(
											R.drawable.btn_diary_gray));
							payTextView.setTextColor(getContext()
									.getResources().getColor(R.color.aliwx_evalue_font));
						} else if(pay < min) {
							hintTextView.setText("当前最小打赏" + min  + "个绘米");
							
							payTextView.setBackground(getContext()
									.getResources().getDrawable(
											R.drawable.btn_diary_gray));
							payTextView.setTextColor(getContext()
									.getResources().getColor(R.color.aliwx_evalue_font));
						}else {
							hintTextView.setText("");
							payTextView.setBackground(getContext()
									.getResources().getDrawable(
											R.drawable.btn_diary_yellow));
							payTextView.setTextColor(getContext()
									.getResources().getColor(R.color.aliwx_yellow));
							
						}
					}
				} else {
					pay = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		moreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the guide page from the loaded data. Before the data arrives, the tap is
				// ignored.
				if(pointInfoData != null){
					LoanWebViewActivity.show(getContext(), "详情", pointInfoData.guideUrl);
				}
			}
		});
		payTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pointInfoData != null) {
					// An empty hint means the last parsed amount passed the min and max check. The
					// pay test also blocks a cleared or unparsable entry that left an earlier
					// empty hint unchanged.
					if (pay > 0 && hintTextView.getText().toString().trim().length() == 0) {
						RewardPoint();
					}
				}
			}
		});
	}

	private void InitData() {
		uid = SearchPF.getInstance().getUserID();
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(headUrl, 0), avatorImg,
				headoption);// 显示图片
    	nameTextView.setText(name);
	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("uid", uid);
		params.put("type", type);
		HttpDataManager.getInstance().getPointReward(params,
				new PointInfoData(), new NetDataResult() {

					@Override
					public void success(NetReponseData netReponseData,
							JSONObject jobj) {
						// pay takes the server's default amount, so paying without typing sends
						// point. The start, failed and error callbacks do nothing, so on failure
						// pointInfoData stays null.
						pointInfoData = (PointInfoData) netReponseData;
						
						moneyTextView.setText(pointInfoData.point+"");
						pay = pointInfoData.point;
						allTextView.setText("当前余额:" + pointInfoData.balance + "个绘米");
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

	public void setReWardListener(PointReward reWardListener) {
		this.listener = reWardListener;
	}
	private PointReward listener;

	public interface PointReward {
		void Reward();
	}

	/**
	 * Sends the amount as text together with uid, pdid and type. The failed and error callbacks
	 * are empty, so on failure the dialog stays open and nothing else happens.
	 */
	private void RewardPoint() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", uid+"");
		params.put("point", pay+"");
		params.put("pdid", pdid+"");
		params.put("type", type);
		HttpDataManager.getInstance().postPointReward(params,
				new NetDataResult() {

					@Override
					public void start() {

					}

					@Override
					public void success(NetReponseData rspData, JSONObject obj) {
						// Sets SearchPF's release flag, closes the dialog, then calls
						// listener.Reward() with no null check. setReWardListener must therefore
						// have been called before paying.
						SearchPF.getInstance().setReleaseDynal(true);
						dismiss();
						listener.Reward();
					}

					@Override
					public void failed(int status) {
					}

					@Override
					public void error(String errorMsg, NetReponseErrorData data) {
					}
				});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
