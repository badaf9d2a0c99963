/*
 * Builder.show packs the titles and the outside-tap flag into the fragment arguments, instantiates
 * the fragment and adds it with a back-stack entry. onCreateView builds the overlay and attaches
 * it to the Activity's decor view instead of returning it. Every button and the dimmed background
 * route to onClick, which reports an option index and dismisses. onDestroyView removes the overlay
 * and reports onDismiss with whether the sheet was cancelled. mDismissed keeps show and dismiss
 * from running twice in a row.
 */
package com.cs.decoration.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 从屏幕底部弹出的选项菜单（仿 iOS 的 ActionSheet）：若干选项按钮加一个取消按钮，
 * 盖在当前 Activity 的窗口上。结果通过 ActionSheetListener 回调。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	/**
	 * The cancel button gets id 100 and option i gets 101 + i. onClick turns an id back into an
	 * index by subtracting 101.
	 */
	private static final int CANCEL_BUTTON_ID = 100;
	/**
	 * This id differs from every button id, so onClick can recognise a tap on the dimmed
	 * background.
	 */
	private static final int BG_VIEW_ID = 10;

	private ActionSheetListener mListener;
	private ViewGroup mGroup;
	private View mView;
	/**
	 * Starts true so the first show passes. After that, it blocks a second show until dismiss, and
	 * a second dismiss until the next show.
	 */
	private boolean mDismissed = true;
	/**
	 * Stays true unless an option button is clicked. Back, the cancel button and an outside tap
	 * therefore all report a cancel.
	 */
	private boolean isCancel = true;

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	private void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// The back-stack entry lets the Back key pop the sheet, which also runs onDestroyView and
		// onDismiss.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	private void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		// Pops the entry pushed by show, then removes this fragment in its own transaction. That
		// transaction commits while allowing state loss.
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = createView();
		// The overlay is added to the window's decor view so it covers the whole window above the
		// content. The fragment itself returns only the default view from super.
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Detaching the overlay here ties its lifetime to the fragment's view, whether the sheet
		// closes by click or by Back.
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		View bg = new View(context);
		bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Black at alpha 136 of 255 dims the screen behind the panel.
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setId(BG_VIEW_ID);
		bg.setOnClickListener(this);

		LinearLayout panel = new LinearLayout(context);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.BOTTOM;
		panel.setLayoutParams(panelParams);
		panel.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(10);
		// Extra bottom padding equal to the navigation bar height keeps the cancel button clear of
		// that bar. It adds nothing when the dimension is absent.
		panel.setPadding(padding, padding, padding, padding + getNavigationBarHeight());

		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button bt = createButton(context, titles[i], false);
				bt.setId(CANCEL_BUTTON_ID + i + 1);
				LinearLayout.LayoutParams params = createButtonParams();
				// Options are separated by 1 dp. The cancel button sits 10 dp below the last
				// option.
				params.topMargin = i > 0 ? dp(1) : 0;
				panel.addView(bt, params);
			}
		}
		Button cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE), true);
		cancel.setId(CANCEL_BUTTON_ID);
		LinearLayout.LayoutParams cancelParams = createButtonParams();
		cancelParams.topMargin = dp(10);
		panel.addView(cancel, cancelParams);

		parent.addView(bg);
		parent.addView(panel);
		return parent;
	}

	private Button createButton(Context context, String title, boolean isCancelButton) {
		Button bt = new Button(context);
		bt.setText(title);
		// Keeps titles as written instead of the default upper-casing of button text.
		bt.setAllCaps(false);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		bt.setTextColor(Color.rgb(0x1F, 0x79, 0xFF));
		if (isCancelButton) {
			bt.setTypeface(Typeface.DEFAULT_BOLD);
		}
		bt.setBackgroundColor(Color.argb(245, 255, 255, 255));
		bt.setOnClickListener(this);
		return bt;
	}

	private LinearLayout.LayoutParams createButtonParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(46));
	}

	/**
	 * Converts dp to pixels for the current density and truncates the result. Example: 46 dp at
	 * density 1.5 gives 69 px.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private int getNavigationBarHeight() {
		// Looks up the system navigation_bar_height dimension by name. An id of 0 means it does
		// not exist, so no padding is added.
		int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	@Override
	public void onClick(View v) {
		// Outside taps are ignored, and the sheet stays open, unless the builder turned on cancel
		// on touch outside. The flag is false when it was never set.
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		if (v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID) {
			isCancel = false;
			if (mListener != null) {
				// Example: with three options the third has id 103, reported as index 103 - 100 -
				// 1 = 2.
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
		}
		// Every handled click dismisses. The listener therefore gets onOtherButtonClick first and
		// onDismiss later, when the view is destroyed.
		dismiss();
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		/**
		 * Every sheet is added under this same tag, and no setter changes it.
		 */
		private String mTag = "actionSheet";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			// Created through Fragment.instantiate with the bundle as arguments, so the titles and
			// the flag are read back from getArguments.
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
			// The listener is not part of the arguments bundle; it is held only on this instance.
			actionSheet.mListener = mListener;
			actionSheet.show(mFragmentManager, mTag);
			return actionSheet;
		}
	}
}
