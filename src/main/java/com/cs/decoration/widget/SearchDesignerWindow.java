/*
 * Shows a full-screen popup with four HDSearchItem filter groups (pmcase, dfee, work, style), each
 * filled from SearchPF dictionary lists. Each item's callback replaces the matching list field
 * with its current selection. OK joins the selections into one query, passes it to the GetSearch
 * listener, clears the lists and dismisses the window after hiding the keyboard. Cancel resets the
 * lists and the shown selections while staying open, and Back only dismisses.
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

public class SearchDesignerWindow extends PopupWindow {
	
	/**
	 * Current selections per group. A callback replaces each list, and all four are emptied on
	 * cancel and after each search.
	 */
	private List<String> pmcase = new ArrayList<String>();
	private List<String> dfee = new ArrayList<String>();
	private List<String> work = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();
	
	/**
	 * Receives the query. It has to be set through setSearchListener before OK is tapped, since
	 * search() calls it directly.
	 */
	private ClickListener.GetSearch getSearch;

	private HDSearchItem pmcaseSearchItem;
	private HDSearchItem dfeeSearchItem;
	private HDSearchItem workSearchItem;
	private HDSearchItem styleSearchItem;
	
	private TextView okTextView;
	private TextView cancelTextView;
	
	private LinearLayout backImageView;

	private View menuView;
	private Context context;

	/**
	 * The items are looked up before initViews() and the listener wiring because both call into
	 * them.
	 */
	public SearchDesignerWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		menuView = inflater.inflate(R.layout.fragment_search_designer,
				null);
		this.context = context;

		
		backImageView = (LinearLayout)menuView.findViewById(R.id.iv_back);
		okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
		cancelTextView = (TextView) menuView
				.findViewById(R.id.tv_cancel);
		
		
		pmcaseSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_pmcase);
		dfeeSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_dfee);
		workSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_work);
		styleSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_style);
		
		initViews();

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_back:
					setViewGone();
					break;
				// Cancel clears the stored lists and each item's visible selection, and the popup
				// stays showing.
				case R.id.tv_cancel:
					pmcase.clear();
					dfee.clear();
					work.clear();
					style.clear();
					
					pmcaseSearchItem.CancelSelect();
					dfeeSearchItem.CancelSelect();
					workSearchItem.CancelSelect();
					styleSearchItem.CancelSelect();
					break;

				case R.id.tv_ok:
					search();
					break;
				}
			}
		};
		
		backImageView.setOnClickListener(clickListener);
		okTextView.setOnClickListener(clickListener);
		cancelTextView.setOnClickListener(clickListener);
		
		// Each callback stores the item's reported list in place of the old field, so search()
		// reads the latest selection of every group.
		pmcaseSearchItem.setListener(new HDSearchItem.setSearchListener() {
			
			@Override
			public void getSearchList(List<String> searchList) {
				pmcase = searchList;
			}
		});
		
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

		// Fills the screen, takes focus and allows the soft keyboard, resizing the content when it
		// appears. It uses the AnimBottom animation style.
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.AnimBottom);
		// A fully transparent ARGB colour, so only the layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		

	}
	
	/**
	 * Each group's labels and codes come from SearchPF under a plain key and its "code" key, and
	 * are passed to initLayout with 4 as the first argument.
	 */
	private void initViews()
	{
		List<String>pmcaselist = SearchPF.getInstance().getDictionaryList("pmcase");
		List<String>pmcasevalues = SearchPF.getInstance().getDictionaryList("pmcasecode");
		pmcaseSearchItem.initLayout(4, pmcaselist, pmcasevalues);
		List<String>dfeelist = SearchPF.getInstance().getDictionaryList("dfee");
		List<String>dfeevalues = SearchPF.getInstance().getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(4, dfeelist, dfeevalues);
		List<String>worklist = SearchPF.getInstance().getDictionaryList("work");
		List<String>workvalues = SearchPF.getInstance().getDictionaryList("workcode");
		workSearchItem.initLayout(4, worklist, workvalues);
		List<String>stylelist = SearchPF.getInstance().getDictionaryList("style");
		List<String>stylevalues = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(4, stylelist, stylevalues);
	}
	
	
	
	/**
	 * Closes the soft keyboard before dismissing so it is not left over the screen underneath.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}
	
	// Each selected group is joined with ',' and terminated with ';'
	private void search() {

		// Groups are appended in the fixed order pmcase, dfee, work, style, and empty groups add
		// nothing. For example, pmcase ["1"], dfee ["2", " 3 "] and the rest empty give "1;2,3;".
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < pmcase.size(); i++) {
			sb.append(pmcase.get(i).trim());
			if (i < pmcase.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < dfee.size(); i++) {
			sb.append(dfee.get(i).trim());
			if (i < dfee.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < work.size(); i++) {
			sb.append(work.get(i).trim());
			if (i < work.size() - 1) {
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

		// If every group is empty, the listener gets null instead of an empty string.
		if(sb.length() == 0)
			getSearch.addSearch(null);
		else
			getSearch.addSearch(sb.toString());
		
		// The query string is already built, so clearing only readies the window for the next
		// opening.
		pmcase.clear();
		dfee.clear();
		work.clear();
		style.clear();
		
		setViewGone();
	}
	
	
	
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Registers the receiver that search() calls with the query.
	 */
	public void setSearchListener(ClickListener.GetSearch getSearch)
	{
		this.getSearch = getSearch;
	}
	
	/**
	 * Passes the same string to all four items, and each item decides what to preselect from it.
	 */
	public void setInitView(String str)
	{
		pmcaseSearchItem.initSelect(str);
		dfeeSearchItem.initSelect(str);
		workSearchItem.initSelect(str);
		styleSearchItem.initSelect(str);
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
