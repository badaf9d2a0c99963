/*
 * Shows a full-screen popup for finding designers by a typed keyword plus three multi-select
 * filter groups. The constructor inflates the layout, fills each HDSearchItem from paired SearchPF
 * dictionary lists, and registers callbacks that overwrite the matching selection field whenever a
 * group reports. Search joins the three lists into one requirement string and opens
 * SearchResultActivity with the "designer" tag, or shows a toast when both the keyword and the
 * selections are empty. Back closes the keyboard and dismisses.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.find.SearchResultActivity;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDesignerWindow extends PopupWindow {
	private View menuView;
	private Context context;

	private EditText inputEditText;
	private LinearLayout backImageView;
	private LinearLayout searchImageView;
	private HDSearchItem dfeeSearchItem;
	private HDSearchItem workSearchItem;
	private HDSearchItem styleSearchItem;

	/**
	 * Trimmed keyword, reread from the field on each search.
	 */
	private String input;
	/**
	 * These start empty so search can run before any group reports; the callbacks replace them
	 * with the lists they receive.
	 */
	private List<String> dfee = new ArrayList<String>();
	private List<String> work = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();

	/**
	 * The layout must provide each id below with the cast type; a wrong type throws
	 * ClassCastException, and a missing id leaves a null that fails when it is first used.
	 */
	@SuppressWarnings("deprecation")
	public SearchDesignerWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.fragment_search_designer, null);
		this.context = context;

		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		inputEditText = (EditText) menuView.findViewById(R.id.et_search_input);
		searchImageView = (LinearLayout) menuView.findViewById(R.id.iv_search);
		dfeeSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_dfee);
		workSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_work);
		styleSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_style);

		// Needs the three items found above, since it calls initLayout on each.
		initViews();

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					setViewGone();
					break;
				case R.id.iv_search:
					search();
					break;

				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		searchImageView.setOnClickListener(clickListener);

		// The stored reference is read later by search, so the last list a group reported is the
		// one used.
		dfeeSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				dfee = searchList;
			}
		});
		workSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				work = searchList;
			}
		});
		styleSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				style = searchList;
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
		// Allows the keyboard for the search field, and ADJUST_RESIZE resizes the popup's window
		// when it shows.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Each item gets the list stored under a key and the list under that key plus "code". The
	 * unchecked casts fail only when an element is read as a String.
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		List<String> item = (List<String>) SearchPF.getInstance()
				.getDictionaryList("dfee");
		List<String> code = (List<String>) SearchPF.getInstance()
				.getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("work");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"workcode");
		workSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("style");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"stylecode");
		styleSearchItem.initLayout(4, item, code);
	}

	/**
	 * Closes the keyboard first, then dismisses; this is public so the owner can close the window
	 * too.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}

	/**
	 * Groups go in the order dfee, work, style, with items trimmed, commas between items, and a
	 * semicolon after each non-empty group. For dfee [], work ["x", " y"], style ["z"] the result
	 * is "x,y;z;".
	 */
	private void search() {
		input = inputEditText.getText().toString().trim();
		StringBuffer requirement = new StringBuffer();
		for (int i = 0; i < dfee.size(); i++) {
			requirement.append(dfee.get(i).trim());
			if (i < dfee.size() - 1) {
				requirement.append(",");
			} else {
				requirement.append(";");
			}
		}
		for (int i = 0; i < work.size(); i++) {
			requirement.append(work.get(i).trim());
			if (i < work.size() - 1) {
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
		// requirement has length zero only if every list is empty; a list holding one blank item
		// still yields ";".
		if (input.isEmpty() && requirement.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			// The window and the lists are left as they are after results open.
			SearchResultActivity.show(context, "designer", input,
					requirement.toString());
		}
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
