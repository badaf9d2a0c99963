/*
 * Two-button dialog built from the dialog_delete_guide layout: the OK button calls the listener's
 * back() and then dismisses, while the other button only dismisses. Views and listeners are bound
 * in onCreate, so the buttons exist only after the dialog has been shown.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talmevan.common.R;

public class DeleteGuideDialog extends Dialog implements View.OnClickListener {
	private Button okButton, noButton; // 确认按钮
	private TextView evaluateTextView; // 评价text
	private Context context;
	private EvaluateDialogListener evaluateDialogListener;

	public DeleteGuideDialog(Context context,
			EvaluateDialogListener evaluateDialogListener) {
		super(context);
		this.context = context;
		this.evaluateDialogListener = evaluateDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.cs.decoration.R.layout.dialog_delete_guide);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 背景透明
		setUpViews();
		setUpListener();
		setUpData();
	}

	private void setUpViews() {
		// The OK id comes from the common library's R class and the other ids from the app's R
		// class; the switch below matches against the same classes.
		okButton = (Button) findViewById(R.id.btn_ok);
		noButton = (Button) findViewById(com.cs.decoration.R.id.btn_no);
		evaluateTextView = (TextView) findViewById(com.cs.decoration.R.id.tv_evaluate_info);
	}

	private void setUpListener() {
		okButton.setOnClickListener(clickListener);
		noButton.setOnClickListener(clickListener);
	}

	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				// The callback runs before dismiss, while the dialog is still showing.
				evaluateDialogListener.back();
				dismiss();
				break;
			case com.cs.decoration.R.id.btn_no:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void setUpData() {
	}

	public interface EvaluateDialogListener {
		public void back();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
