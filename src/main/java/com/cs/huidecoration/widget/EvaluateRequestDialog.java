/*
 * Shows a confirmation dialog before a change item is agreed to or rejected. The constructor
 * records the choice and the callback, and onCreate inflates the layout, wires the two buttons and
 * sets the wording from isok. Pressing confirm runs the callback's back() and then closes the
 * dialog.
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
import android.widget.Toast;

import com.talmevan.common.R;

/**
 * 变更事项确认弹出框
 */
public class EvaluateRequestDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Button okButton, noButton;
	private TextView evaluateTextView;
	
	/**
	 * When true, the agree wording is shown; when false, the reject wording is shown. It is read
	 * only once, in setUpData.
	 */
	private boolean isok;
	private EvaluateDialogListener evaluateDialogListener;


	public EvaluateRequestDialog(Context context, boolean isok,EvaluateDialogListener evaluateDialogListener) {
		super(context);
		this.context = context;
		this.isok = isok;
		this.evaluateDialogListener = evaluateDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.cs.decoration.R.layout.dialog_change_request);
		// The transparent window background lets only the layout's own drawing show around the
		// content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setUpViews();
		setUpListener();
		setUpData();
	}

	/**
	 * 找到各个组件
	 */
	private void setUpViews() {
		// The confirm id comes from the shared library's R, while the other two ids come from the
		// app's R, so the layout must define all three.
		okButton = (Button) findViewById(R.id.btn_ok);
		noButton = (Button) findViewById(com.cs.decoration.R.id.btn_no);
		evaluateTextView = (TextView) findViewById(com.cs.decoration.R.id.tv_evaluate_info);
	}

	/**
	 * 给组件加监听
	 */
	private void setUpListener() {
		okButton.setOnClickListener(clickListener);
		noButton.setOnClickListener(clickListener);
	}

	private void setUpData() {
		if (isok) {
			evaluateTextView.setText("您即将同意本次变更事项");
		}
		else {
			evaluateTextView.setText("您即将拒绝本次变更事项");			
		}
	}

	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the confirm button calls back(); cancel just closes.
			case R.id.btn_ok:
				// The callback runs before dismiss(). The listener must be non-null, or pressing
				// confirm throws here.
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

	@Override
	public void onClick(View v) {

	}

	public void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The caller implements this. back() carries no argument, so the caller must already know
	 * whether it asked to agree or to reject.
	 */
	public interface EvaluateDialogListener {
		public void back();
	}
	
	
}
