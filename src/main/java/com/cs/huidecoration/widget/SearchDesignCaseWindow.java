/*
 * Shows a full-screen popup of three multi-select filter groups for design cases and hands the
 * chosen values back to its owner rather than opening a results screen. Each HDSearchItem is
 * filled from SearchPF dictionary lists, and its callback replaces the matching selection field.
 * OK joins the selections into one requirement string, empties the lists, passes the string to the
 * GetFilter set through setFilterListener, and dismisses. Cancel empties the lists and clears each
 * item's selection without closing the window.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDesignCaseWindow extends PopupWindow {
	private View menuView;
	private Context context;

	private LinearLayout backImageView;
	private TextView cancelTextView;
	private TextView okTextView;
	private HDSearchItem styleSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem regionSearchItem;

	private String input;
	private List<String> style = new ArrayList<String>();
	private List<String> house = new ArrayList<String>();
	private List<String> region = new ArrayList<String>();

	/**
	 * Assigned only through setFilterListener. It must be set before OK is tapped, because search
	 * calls it directly.
	 */
	private ClickListener.GetFilter getFilter;

	/**
	 * The layout must hold each id below with the cast view type, or the cast throws
	 * ClassCastException; a missing id leaves a null that fails at the first call on it.
	 */
	@SuppressWarnings("deprecation")
	public SearchDesignCaseWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.fragment_search_designcase, null);
		this.context = context;

		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
		cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);
		styleSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_style);
		houseSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_house);
		regionSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_region);

		// Runs after the three items are found, because it calls initLayout on each of them.
		initViews();

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					setViewGone();
					break;
				case R.id.tv_ok:
					search();
					break;
				// Resets both sides: the lists held here and each item's own selection through
				// CancelSelect. The window stays open.
				case R.id.tv_cancel:
					style.clear();
					house.clear();
					region.clear();
					styleSearchItem.CancelSelect();
					houseSearchItem.CancelSelect();
					regionSearchItem.CancelSelect();
					break;

				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		cancelTextView.setOnClickListener(clickListener);
		okTextView.setOnClickListener(clickListener);

		// Each callback keeps the reference it is handed, so search uses whatever list a group
		// reported last.
		styleSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				style = searchList;
			}
		});
		houseSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				house = searchList;
			}
		});
		regionSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				region = searchList;
			}
		});

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// Lets the keyboard open inside the popup, and ADJUST_RESIZE resizes the popup's window
		// when it appears.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 空白背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Each group gets a dictionary list and its matching "code" list, looked up by key, and these
	 * go to initLayout as a pair. The casts are unchecked.
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		List<String> item = (List<String>) SearchPF.getInstance()
				.getDictionaryList("house");
		List<String> code = (List<String>) SearchPF.getInstance()
				.getDictionaryList("housecode");
		houseSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("style");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"stylecode");
		styleSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("region");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"regioncode");
		regionSearchItem.initLayout(4, item, code);
	}

	public void setViewGone() {
		this.dismiss();
	}

	/**
	 * Groups go in the order house, region, style, which differs from the field order. For house
	 * ["a"], region [], style ["b", "c"] the result is "a;b,c;". There is no keyword and no
	 * emptiness check, so with nothing selected addFilter receives "".
	 */
	private void search() {
		StringBuffer requirement = new StringBuffer();
		for (int i = 0; i < house.size(); i++) {
			requirement.append(house.get(i).trim());
			if (i < house.size() - 1) {
				requirement.append(",");
			} else {
				requirement.append(";");
			}
		}
		for (int i = 0; i < region.size(); i++) {
			requirement.append(region.get(i).trim());
			if (i < region.size() - 1) {
				requirement.append(",");
			} else {
				requirement.append(";");
			}
		}
		for (int i = 0; i < style.size(); i++) {
			requirement.append(style.get(i).trim());
			if (i < style.size() - 1) {
				requirement.append(",");
			} else {
				requirement.append(";");
			}
		}
		// The string is built before the lists are emptied; clearing first would always send an
		// empty filter.
		style.clear();
		house.clear();
		region.clear();
		getFilter.addFilter(requirement.toString());
		// Unlike cancel, OK does not call CancelSelect on the items.
		setViewGone();
	}

	public void setFilterListener(ClickListener.GetFilter filter) {
		getFilter = filter;
	}

	private void showToast(CharSequence msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 检查登录状态
	 */
	private boolean checkLogin() {
		// True only when the stored user id is above zero; otherwise it opens LoginActivity and
		// returns false.
		boolean isLogin = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

}
