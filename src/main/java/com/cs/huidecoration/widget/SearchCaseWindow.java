/*
 * Shows a full-screen popup for searching cases by a typed keyword plus four multi-select filter
 * groups. The constructor inflates the layout, fills each HDSearchItem from SearchPF dictionary
 * lists, and registers callbacks that replace the matching selection list whenever a group reports
 * its choices. Tapping search joins the four lists into one requirement string, then either opens
 * SearchResultActivity with the "production" tag or shows a toast when nothing was entered. The
 * back button closes the keyboard and dismisses the popup.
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

public class SearchCaseWindow extends PopupWindow {
	private View menuView;
	private Context context;

	private EditText inputEditText;
	private LinearLayout backImageView;
	private LinearLayout searchImageView;
	private HDSearchItem dfeeSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem areaSearchItem;
	private HDSearchItem styleSearchItem;

	/**
	 * Trimmed keyword, overwritten on every search call.
	 */
	private String input;
	/**
	 * These start as empty lists so search works before any group has reported; each callback then
	 * swaps in the list it is given.
	 */
	private List<String> dfee = new ArrayList<String>();
	private List<String> house = new ArrayList<String>();
	private List<String> area = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();

	/**
	 * The layout must contain every id looked up below with the cast view types, or the casts
	 * throw ClassCastException; a missing id leaves a null that fails at the first call on it.
	 */
	@SuppressWarnings("deprecation")
	public SearchCaseWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.fragment_search_case, null);
		this.context = context;

		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		inputEditText = (EditText) menuView.findViewById(R.id.et_search_input);
		searchImageView = (LinearLayout) menuView.findViewById(R.id.iv_search);
		dfeeSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_dfee);
		houseSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem) menuView
				.findViewById(R.id.search_style);

		// Runs only after all four items are found, since it calls initLayout on each of them.
		initViews();

		// One listener serves both buttons and branches on the clicked view's id.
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

		// Each callback keeps the reference it receives, so search reads whatever list a group
		// reported last.
		dfeeSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				dfee = searchList;
			}
		});
		houseSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				house = searchList;
			}
		});
		areaSearchItem.setListener(new HDSearchItem.setSearchListener() {

			@Override
			public void getSearchList(List<String> searchList) {
				area = searchList;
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
		// Lets the soft keyboard open for the search field, and ADJUST_RESIZE resizes the popup's
		// window when it shows.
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
	 * Each group is filled from two dictionary lists, fetched by a key and by that key plus
	 * "code", and passed together to initLayout. The casts are unchecked, so a list holding other
	 * types fails only when its elements are used.
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		List<String> item = (List<String>) SearchPF.getInstance()
				.getDictionaryList("dfee");
		List<String> code = (List<String>) SearchPF.getInstance()
				.getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("house");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"housecode");
		houseSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("area");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"areacode");
		areaSearchItem.initLayout(4, item, code);

		item = (List<String>) SearchPF.getInstance().getDictionaryList("style");
		code = (List<String>) SearchPF.getInstance().getDictionaryList(
				"stylecode");
		styleSearchItem.initLayout(4, item, code);
	}

	/**
	 * Public so the owner can close the window as well; the keyboard is closed before the dismiss.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}

	/**
	 * Groups go in the order dfee, house, area, style: items are trimmed and joined by commas, and
	 * each non-empty group ends with a semicolon. For dfee [" a ", "b"], house [], area ["c"],
	 * style [] the result is "a,b;c;". An empty group adds nothing, so a group's position in the
	 * string is not fixed.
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
		for (int i = 0; i < house.size(); i++) {
			requirement.append(house.get(i).trim());
			if (i < house.size() - 1) {
				requirement.append(",");
			} else {
				requirement.append(";");
			}
		}
		for (int i = 0; i < area.size(); i++) {
			requirement.append(area.get(i).trim());
			if (i < area.size() - 1) {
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
		// requirement is empty only when all four lists are empty; a single blank item still adds
		// ";" and passes this check.
		if (input.isEmpty() && requirement.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			// search neither dismisses the window nor clears the lists, so the selections stay in
			// place after results open.
			SearchResultActivity.show(context, "production", input,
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
		// Returns true only for a stored user id above zero; for zero or below it opens
		// LoginActivity and returns false.
		boolean isLogin = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

}
