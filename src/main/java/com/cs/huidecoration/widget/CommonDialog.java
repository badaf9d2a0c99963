/*
 * A borderless dialog built from one shared layout, showing either a titled list or an untitled
 * text area, with OK and Cancel buttons. The constructor only stores the title and the type.
 * onCreate runs on the first show; it inflates the layout, binds the views and picks the mode.
 * Until then every getter returns null, so callers show the dialog before configuring it.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevan.common.R;

public class CommonDialog extends Dialog {
	private ListView mListview;
	private Button mOkBtn;
	private Button mCancelBtn;
	private TextView mContentTv;
	private LinearLayout mContentLL;
	private TextView mTitleTv;
	private String mTitle;
	private LinearLayout mTitleLayout;
	private LinearLayout mButtonLayout;
	/** 1: list mode with title; any other value: content mode without title */
	private int mType = 1;

	/**
	 * Applies the MyDialog style; the title and type are read only later, in onCreate.
	 */
	public CommonDialog(Context context, String title, int type) {
		super(context, R.style.MyDialog);
		this.mTitle = title;
		this.mType = type;
	}

	public Button getOkBtn() {
		return mOkBtn;
	}

	public Button getCancelBtn() {
		return mCancelBtn;
	}

	public TextView getContentTv() {
		return mContentTv;
	}

	public ListView getListView() {
		return mListview;
	}

	public LinearLayout getContentLl() {
		return mContentLL;
	}

	public TextView getTitleView() {
		return mTitleTv;
	}

	public LinearLayout getButtonLayout() {
		return mButtonLayout;
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, since window features cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_condition_dialog);

		mListview = (ListView) this.findViewById(R.id.lv);
		mOkBtn = (Button) this.findViewById(R.id.btn_ok);
		mCancelBtn = (Button) this.findViewById(R.id.btn_cancel);
		mContentTv = (TextView) this.findViewById(R.id.tv_content);
		mContentLL = (LinearLayout) this.findViewById(R.id.ll_content);
		mTitleTv = (TextView) this.findViewById(R.id.title);
		mTitleTv.setText(mTitle);
		// title_layout resolves from the app's R class, while the other IDs come from the
		// library's R.
		mTitleLayout = (LinearLayout) findViewById(com.cs.decoration.R.id.title_layout);
		mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
		// On MI 1S with Android 4.1.2 an extra empty view is appended
		String xiaomi = "MI 1S";
        String romrelease = "4.1.2";
        // Both checks are exact string matches, so any other model or release skips the extra
        // view.
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
		// Type 1 shows the list and the title and hides the content area. Any other type hides
		// both and shows the content area.
		if (mType == 1) {
			mListview.setVisibility(View.VISIBLE);
			mContentLL.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.VISIBLE);
			if (xiaomi.equals(model) && romrelease.equals(release)) {
			    TextView textView = new TextView(getContext());
	            textView.setText("");
	            mListview.addFooterView(textView);
            }
		} else {
			mTitleLayout.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
            mContentLL.setVisibility(View.VISIBLE);
            if (xiaomi.equals(model) && romrelease.equals(release)) {
                TextView textView = new TextView(getContext());
                textView.setText("");
                mContentLL.addView(textView);
            }

		}

	}

}
