/*
 * Shows a full-screen popup for finding foremen by a typed keyword plus two multi-select filter
 * groups. The constructor inflates the layout, fills each HDSearchItem from paired SearchPF
 * dictionary lists, and installs callbacks that overwrite the pmcase or work field whenever that
 * group reports its choices. Search joins both lists into one requirement string and opens
 * SearchResultActivity with the "foreman" tag, or shows a toast when nothing was entered. Back
 * closes the keyboard and dismisses.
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

public class SearchMasterWindow extends PopupWindow {
	private View menuView;
	private Context context;

	private EditText inputEditText;
	private LinearLayout backImageView;
	private LinearLayout searchImageView;
	private HDSearchItem pmcaseSearchItem;
	private HDSearchItem workSearchItem;

	/**
	 * Trimmed keyword from the last search call.
	 */
	private String input;
	/**
	 * Empty until a group reports, so search works with no selection; each callback replaces the
	 * list.
	 */
	private List<String> pmcase = new ArrayList<String>();
	private List<String> work = new ArrayList<String>();

	/**
	 * The ids below must exist in the layout with the cast view types, or the casts throw or leave
	 * nulls that fail on first use.
	 */
	@SuppressWarnings("deprecation")
	public SearchMasterWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.fragment_search_pm, null);
		this.context = context;

		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		inputEditText = (EditText) menuView.findViewById(R.id.et_search_input);
		searchImageView = (LinearLayout) menuView.findViewById(R.id.iv_search);
		pmcaseSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_pmcase);
		workSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_work);

		// Called once both items are found, since it calls initLayout on each.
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

		// search reads these fields, so the list a group reported most recently wins.
		pmcaseSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				pmcase = searchList;
			}
		});
		workSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				work = searchList;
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
		// Lets the keyboard open for the keyword field, and ADJUST_RESIZE resizes the popup's
		// window when it does.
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
	 * Pairs each dictionary list with the list under the same key plus "code" for initLayout; the
	 * casts are unchecked.
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		List<String> item = (List<String>) SearchPF.getInstance()
				.getDictionaryList("pmcase");
		List<String> code = (List<String>) SearchPF.getInstance()
				.getDictionaryList("pmcasecode");
		pmcaseSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("work");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"workcode");
		workSearchItem.initLayout(4, item, code);
	}

	/**
	 * Public so the owner can close the window; the keyboard is closed before the dismiss.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}

	/**
	 * pmcase comes first, then work, each ending with ";" when non-empty; pmcase ["p "] with work
	 * ["w1", "w2"] gives "p;w1,w2;".
	 */
	private void search() {
		input = inputEditText.getText().toString().trim();
		StringBuffer requirement = new StringBuffer();
		// The keyword is passed on its own, not as a group of the requirement string: the keyword
		// "k" with work [a, b] gives "a,b;".
		for (int i = 0; i < pmcase.size(); i++) {
			requirement.append(pmcase.get(i).trim());
			if (i < pmcase.size() - 1) {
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
		// True only when the keyword and both groups are empty.
		if (input.isEmpty() && requirement.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			// Neither the window nor the selections are reset after results open.
			SearchResultActivity.show(context, "foreman", input,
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
		// Returns true only for a stored user id above zero; otherwise it opens LoginActivity and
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
