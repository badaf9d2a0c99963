/*
 * A dialog for tipping points to a user, shown with an avatar and name. The caller builds it and
 * calls SetData(pdid, type); onCreate then looks up the views, wires the listeners, shows the
 * avatar, reads the uid, and fetches the reward rules. The shared field pay holds the amount to
 * send. It is set to the default point when the rules load, reset to 0 when switching to manual
 * entry, and updated by the text watcher. The pay button posts only once the rules are loaded, pay
 * is above 0 and no min or max message is shown. A successful post sets a flag in SearchPF,
 * dismisses the dialog and notifies the listener.
 */
package com.cs.decoration.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.PointInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class RewardDialogWindow extends Dialog {
	private Activity activity;
	private ImageView closeImageView;
	private ImageView avatorImg;
	private TextView nameTextView;
	private TextView updataTextView;
	private TextView hintTextView;
	private EditText moneyEditText;
	private TextView moneyTextView;
	private TextView allTextView;
	private TextView payTextView;
	private TextView moreTextView;
	
	private String type;
	/**
	 * pdid and type come from SetData and are sent with both requests.
	 */
	private int pdid;
	private String headUrl;
	private String name;
	/**
	 * Null until the rules request succeeds; the text check, the guide link and the pay button all
	 * do nothing while it is null.
	 */
	private PointInfoData pointInfoData;
	private DisplayImageOptions headoption;
	private PointReward listener;
	private int uid;
	/**
	 * Amount to pay.
	 */
	private int pay;
	public RewardDialogWindow(Context context, int theme,
			Activity activity,String headUrl,String name) {
		super(context, theme);
		this.activity = activity;
		this.headUrl=headUrl;
		this.name=name;
		headoption = Util.getAvatarImgOptions(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.dialog_reward_view);
		FindViews();
		AddListeners();
		// InitData must run before getNetData, which sends the uid read there.
		InitData();
		getNetData();
	}
	
	/**
	 * Must be called before the dialog is first shown, because onCreate sends type at once;
	 * otherwise type is null and pdid is 0.
	 */
	public void SetData(int pdid,String type){
		this.pdid=pdid;
		this.type=type;
	}

	private void FindViews() {
		closeImageView = (ImageView) findViewById(R.id.iv_close);
		avatorImg = (ImageView) findViewById(R.id.user_avator_img);
		nameTextView = (TextView) findViewById(R.id.reward_name);
		updataTextView = (TextView) findViewById(R.id.reward_upmoney);
		hintTextView = (TextView) findViewById(R.id.tv_hint);
		moneyEditText = (EditText) findViewById(R.id.reward_money);
		moneyTextView=(TextView) findViewById(R.id.tv_reward_money);
		allTextView = (TextView) findViewById(R.id.all_money);
		payTextView = (TextView) findViewById(R.id.tv_pay);
		moreTextView=(TextView) findViewById(R.id.tv_more_pay);

	}

	private void AddListeners() {
		closeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RewardDialogWindow.this.dismiss();
			}
		});
		
		updataTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dropping the loaded default to 0 means nothing can be paid until the user types
				// an amount.
				pay=0;
				moneyEditText.setVisibility(View.VISIBLE);
				moneyTextView.setVisibility(View.GONE);
				moneyEditText.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) moneyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard here, since it is hidden when the field first
				// gets focus.
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		
		moneyEditText.addTextChangedListener(new TextWatcher() {
			
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String money=moneyEditText.getText().toString().trim();
				if (!money.isEmpty()) {
					// parseInt throws on values above Integer.MAX_VALUE or on non-digit input; such
					// an entry counts as above the max.
					try {
						pay=Integer.parseInt(money);
					} catch (NumberFormatException e) {
						pay=Integer.MAX_VALUE;
					}
				
					// Before the rules load, pay still updates but the hint and button style stay
					// unchanged.
					if (pointInfoData!=null) {
						int max=pointInfoData.max;
						int min=pointInfoData.min;
						
						// Example with min 10 and max 500: typing "5" shows the minimum message,
						// "600" the maximum message, and "50" clears the hint and turns the button
						// yellow, which allows payment.
						if (pay>max) {
							hintTextView.setText("当前最大打赏"+max+"个绘米");
							payTextView.setBackground(getContext().getResources().getDrawable(R.drawable.btn_diary_gray));
							payTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
						} else if(pay<min) {
							hintTextView.setText("当前最小打赏"+min+"个绘米");
							payTextView.setBackground(getContext().getResources().getDrawable(R.drawable.btn_diary_gray));
							payTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
						} else {
							hintTextView.setText("");
							payTextView.setBackground(getContext().getResources().getDrawable(R.drawable.btn_diary_yellow));
							payTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_yellow));
						}
					}
				} else {
					// Clearing the field leaves the last hint in place; payment is still blocked
					// because pay is 0.
					pay=0;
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
				if (pointInfoData!=null) {
					WebDetailActivity.show(getContext(), "详情", pointInfoData.guideUrl);
				}
			}
		});
		
		payTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			      	if (pointInfoData!=null){
						// Payment is blocked while a min or max message is shown, while no amount
						// is entered, and also before the rules have loaded.
						if (pay > 0 && hintTextView.getText().toString()
								.trim().length() == 0) {
							RewardPoint();
						}
					}
			}
		});
	}

	private void InitData() {
		// The uid comes from SearchPF and is sent with both requests.
		uid=SearchPF.getInstance().getUserID();
		
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(headUrl, 0),  
				avatorImg, headoption);
		nameTextView.setText(name);
	}
	
	private void getNetData() {
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("type", type);
		HttpDataManager.getInstance().getPointReward(params,
				new PointInfoData(), new NetDataResult() {
					
					@Override
					public void success(NetReponseData data, JSONObject obj) {
						// The default point is shown as text and becomes pay, so the user can pay
						// without editing; it is not run through the min and max check.
						pointInfoData=(PointInfoData) data;
						moneyTextView.setText(""+pointInfoData.point);
						pay=pointInfoData.point;
						allTextView.setText("当前余额:"+pointInfoData.balance+"个绘米");
					}
					
					@Override
					public void start() {
						
					}
					
					// Failures and errors are ignored, so pointInfoData stays null and the pay
					// button has no effect.
					@Override
					public void failed(int msg) {
					}
					
					@Override
					public void error(String msg, NetReponseErrorData data) {
						
					}
				});
	}
	
	public void setReWardListener(PointReward reward){
		this.listener=reward;
	}
	
	private void RewardPoint() {
		// All values are sent as strings here, while the rules request sends uid as an int.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("uid", ""+uid);
		params.put("point", ""+pay);
		params.put("pdid", ""+pdid);
		params.put("type", type);
		HttpDataManager.getInstance().postPointReward(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject obj) {
				// On success the SearchPF flag is set and the dialog dismissed before the callback
				// given to setReWardListener runs.
				SearchPF.getInstance().setReleaseDynal(true);
				RewardDialogWindow.this.dismiss();
				listener.Reward();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int msg) {
				
			}
			
			@Override
			public void error(String msg, NetReponseErrorData data) {
				// Shows the error text that came back in the error data.
				showToast(data.mContent);
			}
		});
	}
	
	/**
	 * Callback run once a reward has been posted successfully.
	 */
	public interface PointReward{
		public void Reward();
	}
	
	private void showToast(CharSequence msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
