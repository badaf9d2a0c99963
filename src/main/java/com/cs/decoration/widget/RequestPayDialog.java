/*
 * A dialog that asks for an amount, and optionally an explanation, and returns both to a callback.
 * onCreate sets the layout, looks up the views, and wires both buttons to one shared click
 * listener. When haveExplain is false, it retitles the dialog for a deposit, limits the amount to
 * digits, and hides the explanation row. Confirm rejects an empty amount with a toast; otherwise
 * it passes the trimmed amount and explanation to the listener and dismisses. Cancel only
 * dismisses.
 */
package com.cs.decoration.widget;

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

import com.cs.decoration.R;

/**
 * 发起请求,付款 Dialog
 * 
 */
public class RequestPayDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditText payEditText;
	private TextView titleTextView;
	/** 说明 */
	private EditText explainEditText;

	private LinearLayout explainLayout;

	private Button mBtnConfirm;

	private Button mBtnCancel;

	/**
	 * Read only in setUpViews, so it must be fixed at construction; it cannot change after the
	 * dialog is created.
	 */
	private boolean haveExplain;
	
	private PayDialogListener payDialogListener;

	public RequestPayDialog(Context context, boolean haveExplain,
			PayDialogListener payDialogListener) {
		super(context);
		this.context = context;
		this.haveExplain = haveExplain;
		this.payDialogListener=payDialogListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView; the other order throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.dialog_request_pay);
		// Views are looked up before the listeners are wired, because setUpListener uses the
		// button fields.
		setUpViews();
		setUpListener();
		setUpData();

	}

	private void setUpViews() {
		titleTextView = (TextView) findViewById(R.id.tv_pay_title);
		payEditText = (EditText) findViewById(R.id.et_pay_money);
		explainEditText = (EditText) findViewById(R.id.et_pay_explain);

		explainLayout = (LinearLayout) findViewById(R.id.ll_explain);

		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);

		if (!haveExplain) {// 付款
			titleTextView.setText("定金金额");
			String numberChars ="1234567890";
			// Only the ten digits are accepted, so a decimal point or minus sign cannot be typed.
			payEditText.setKeyListener(DigitsKeyListener.getInstance(numberChars));
			explainLayout.setVisibility(View.GONE);
		}

	}

	private void setUpListener() {
		mBtnConfirm.setOnClickListener(clickListener);
		mBtnCancel.setOnClickListener(clickListener);
	}
	
	public interface PayDialogListener {
		/**
		 * 回传数据
		 * @param pay
		 * @param explain
		 */
		void back(String pay,String explain);
	}

	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_confirm:
				// Trimming makes an amount of only spaces count as empty and keeps the dialog
				// open.
				String pay=payEditText.getText().toString().trim();
				if (pay.isEmpty()) {
					showToast("请填写金额");
					return;
				}
				// Read in both modes; when the row is hidden, whatever the hidden field holds is
				// passed on.
				String explain=explainEditText.getText().toString().trim();
				payDialogListener.back(pay, explain);
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			}

		}
	};

	private void setUpData() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Uses the context given to the constructor, not getContext().
	 */
	public void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
