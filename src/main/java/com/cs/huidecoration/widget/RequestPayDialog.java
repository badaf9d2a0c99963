/*
 * A title-less dialog that asks for an amount and, optionally, an explanation, and passes both to
 * a listener when confirmed. The haveExplain flag chosen at construction decides the mode. When it
 * is false, the title reads as a deposit amount, the amount field accepts digits only, and the
 * explanation row is hidden. Confirming with an empty amount shows a toast and keeps the dialog
 * open; a filled amount reaches the listener, and then the dialog closes.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevan.common.R;

public class RequestPayDialog extends Dialog implements View.OnClickListener {

	// 确定／取消按钮
	private Button mBtnConfirm, mBtnCancel;

	private PayDialogListener payDialogListener;

	private boolean haveExplain;
	private Context context;
	
	private TextView titleTextView;
	private EditText payEditText;
	private EditText explainEditText;
	private LinearLayout explainLayout;
	
	/**
	 * Only stores its arguments; the views are built later in onCreate.
	 */
	public RequestPayDialog(Context context, boolean haveExplain, PayDialogListener payDialogListener) {
		super(context);
		this.context = context;
		this.haveExplain = haveExplain;
		this.payDialogListener = payDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(com.cs.decoration.R.layout.dialog_request_pay);
		setUpViews();
		setUpListener();
		setUpData();

	}

	private void setUpViews() {
		titleTextView = (TextView) findViewById(com.cs.decoration.R.id.tv_pay_title);
		payEditText = (EditText) findViewById(com.cs.decoration.R.id.et_pay_money);
		explainEditText = (EditText) findViewById(com.cs.decoration.R.id.et_pay_explain);
		explainLayout = (LinearLayout) findViewById(com.cs.decoration.R.id.ll_explain);
		mBtnConfirm = (Button) findViewById(com.cs.decoration.R.id.btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		
		// In this mode a key listener limits the amount to the characters 0 to 9, so no decimal
		// point can be typed.
		if(!haveExplain){
			titleTextView.setText("定金金额");
			String digits="1234567890";
			payEditText.setKeyListener(DigitsKeyListener.getInstance(digits));//设置文本只包含数字
			explainLayout.setVisibility(View.GONE);
		}
	}

	private void setUpListener() {
		mBtnConfirm.setOnClickListener(clickListener);
		mBtnCancel.setOnClickListener(clickListener);
	}

	private void setUpData() {

	}

	/**
	 * The buttons are wired to this field, not to the dialog's own onClick.
	 */
	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.cs.decoration.R.id.btn_confirm:
				String pay = payEditText.getText().toString().trim();
				// The check runs after trimming, so an amount of only spaces is rejected too.
				if(pay.isEmpty()){
					showToast("请填写金额");
					return ;
				}
				// The explanation is read even when its row is hidden, and it is passed trimmed.
				String explain = explainEditText.getText().toString().trim();
				payDialogListener.back(pay,explain);
				RequestPayDialog.this.dismiss();
				break;
			case R.id.btn_cancel:
				RequestPayDialog.this.dismiss();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {

	}

	public interface PayDialogListener {
		/**
		 * 确定后的回调，传回金额和说明
		 */
		void back(String moneyStr,String explainString);
	}

	/**
	 * Short toast shown with the context given to the constructor.
	 */
	public void showToast(CharSequence text) {
		Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
	}
	
}
