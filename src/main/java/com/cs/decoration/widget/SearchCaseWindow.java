/*
 * Shows a full-screen popup where the user picks values in four filter groups, each shown by an
 * HDSearchItem filled from SearchPF dictionary lists. Each item reports its current selection
 * through a callback, and the callback replaces one of the four list fields. OK turns those lists
 * into one query string, hands it to the GetSearch listener, clears the lists and dismisses the
 * window. Cancel clears both the lists and the shown selections but keeps the window open. Back
 * only dismisses it.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCaseWindow extends PopupWindow {
	
	/**
	 * Current selections per group, one list each. A callback replaces the list, and the lists are
	 * emptied on cancel and after each search.
	 */
	private List<String> dfee = new ArrayList<String>();
	private List<String> house = new ArrayList<String>();
	private List<String> area = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();
	
	/**
	 * Receives the built query. It has to be set through setSearchListener before OK is tapped,
	 * because search() calls it directly.
	 */
	private ClickListener.GetSearch getSearch;
	
	private HDSearchItem dfeeSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem areaSearchItem;
	private HDSearchItem styleSearchItem;
	
	private LinearLayout backImageView;
	private TextView okTextView;
	private TextView cancelTextView;

	private View menuView;
	private Context context;

	/**
	 * The four items must be looked up before initViews() and the listener wiring run, since both
	 * call into them.
	 */
	public SearchCaseWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		menuView = inflater.inflate(R.layout.fragment_search_case,
				null);
		this.context = context;

		backImageView = (LinearLayout)menuView.findViewById(R.id.iv_back);
		
		okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
		cancelTextView = (TextView) menuView
				.findViewById(R.id.tv_cancel);
		
		dfeeSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_dfee);
		houseSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_style);
		
		
		initViews();

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_back:
					setViewGone();
					break;
				// Cancel resets the stored lists and each item's visible selection, and leaves the
				// popup showing.
				case R.id.tv_cancel:
					dfee.clear();
					house.clear();
					area.clear();
					style.clear();

					dfeeSearchItem.CancelSelect();
					houseSearchItem.CancelSelect();
					areaSearchItem.CancelSelect();
					styleSearchItem.CancelSelect();
					break;

				case R.id.tv_ok:
					search();
					break;
				}
			}
		};
		
		backImageView.setOnClickListener(clickListener);
		cancelTextView.setOnClickListener(clickListener);
		okTextView.setOnClickListener(clickListener);
		
		// Each callback stores the list the item delivers in place of the old field value, so
		// search() reads whatever each item last reported.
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

		// Fills the screen, takes focus and allows the soft keyboard, resizing the content when
		// the keyboard appears. Open and close use the AnimBottom style.
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.AnimBottom);
		// A fully transparent ARGB colour, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
	}
	
	/**
	 * Each group gets a label list and a matching code list from SearchPF, fetched by a plain key
	 * and its "code" key, and both go to initLayout with 4 as the first argument.
	 */
	private void initViews()
	{
		List<String>dfeelist = SearchPF.getInstance().getDictionaryList("dfee");
		List<String>dfeevalues = SearchPF.getInstance().getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(4, dfeelist, dfeevalues);
		List<String>houselist = SearchPF.getInstance().getDictionaryList("house");
		List<String>housevalues = SearchPF.getInstance().getDictionaryList("housecode");
		houseSearchItem.initLayout(4, houselist, housevalues);
		List<String>arealist = SearchPF.getInstance().getDictionaryList("area");
		List<String>areavalues = SearchPF.getInstance().getDictionaryList("areacode");
		areaSearchItem.initLayout(4, arealist, areavalues);
		List<String>stylelist = SearchPF.getInstance().getDictionaryList("style");
		List<String>stylevalues = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(4, stylelist, stylevalues);
	}
	
	
	
	/**
	 * Hides the keyboard before dismissing so it does not stay up over the screen underneath.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}
	
	// Each selected group is joined with ',' and terminated with ';'
	private void search() {

		// Groups are written in the fixed order dfee, house, area, style, and empty groups add
		// nothing. For example, dfee ["a ", "b"], house and area empty, and style ["c"] give
		// "a,b;c;".
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < dfee.size(); i++) {
			sb.append(dfee.get(i).trim());
			if (i < dfee.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < house.size(); i++) {
			sb.append(house.get(i).trim());
			if (i < house.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < area.size(); i++) {
			sb.append(area.get(i).trim());
			if (i < area.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < style.size(); i++) {
			sb.append(style.get(i).trim());
			if (i < style.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}

		// With nothing selected in any group, the listener receives null rather than an empty
		// string.
		if(sb.length() == 0)
			getSearch.addSearch(null);
		else
			getSearch.addSearch(sb.toString());
		
		// The query string is already built, so clearing here only affects the next use of the
		// window.
		dfee.clear();
		house.clear();
		area.clear();
		style.clear();
		setViewGone();
	}
	
	/**
	 * The same string goes to all four items, and each item decides what to preselect from it.
	 */
	public void setInitView(String str)
	{
		dfeeSearchItem.initSelect(str);
		houseSearchItem.initSelect(str);
		areaSearchItem.initSelect(str);
		styleSearchItem.initSelect(str);
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Registers the receiver that search() calls with the built query.
	 */
	public void setSearchListener(ClickListener.GetSearch getSearch)
	{
		this.getSearch = getSearch;
	}
	
	private boolean checkLogin()
	{
		if(SearchPF.getInstance().getUserID() <= 0)
		{
			IntentUtil.redirect(context, LoginActivity.class, false, null);
			return false;
		}
		return true;
	}
}
