/*
 * Shows a full-screen popup with three HDSearchItem filter groups (style, house, region), each
 * filled from SearchPF dictionary lists. Item callbacks replace the matching list field with the
 * current selection. OK concatenates the selections into one string, clears the lists, passes the
 * string to the GetFilter listener and dismisses the window. Cancel clears the lists and the shown
 * selections without closing, and Back only dismisses.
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

import java.util.ArrayList;
import java.util.List;

public class SearchDesignCaseWindow extends PopupWindow {
	
	/**
	 * Receives the filter string. It has to be set through setFilterListener before OK is tapped,
	 * because search() calls it directly.
	 */
	private ClickListener.GetFilter getFilter;
	
	private LinearLayout backImageView;
	
	
	private TextView cancelTextView;
	private TextView okTextView;
	private String input;
	
	private HDSearchItem styleSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem regionSearchItem;
	
	private View menuView;
	private Context context;
	
	/**
	 * Current selections per group. Each is replaced by its item's callback and emptied on cancel
	 * and after a search.
	 */
	private List<String> style = new ArrayList<String>();	
	private List<String> house = new ArrayList<String>();	
	private List<String> region = new ArrayList<String>();
	
	
	/**
	 * The items must be found before initViews() and the listener wiring, because both use them.
	 */
	public SearchDesignCaseWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		menuView = inflater.inflate(R.layout.fragment_search_designcase, null);
		this.context = context;
		
		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		
		cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);
		okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
		
		styleSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_style);
		houseSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_house);
		regionSearchItem = (HDSearchItem)menuView.findViewById(R.id.search_region);
		
		initViews();
		
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_back:
					setViewGone();
					break;
				// Cancel empties the stored lists and clears the visible selection on each item,
				// but keeps the popup open.
				case R.id.tv_cancel:
					style.clear();					
					house.clear();
					region.clear();
					
					styleSearchItem.CancelSelect();
					houseSearchItem.CancelSelect();
					regionSearchItem.CancelSelect();
					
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
		
		// Each callback swaps in the list the item reports, so search() sees each item's latest
		// selection.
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
		
		// Fills the screen, takes focus and lets the soft keyboard show, resizing the content when
		// it does. It uses the AnimBottom animation style and a fully transparent background.
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * Labels and codes for each group come from SearchPF under a plain key and its "code" key, and
	 * are passed to initLayout with 4 as the first argument.
	 */
	private void initViews()
	{
		List<String>houselist = SearchPF.getInstance().getDictionaryList("house");
		List<String>housevalues = SearchPF.getInstance().getDictionaryList("housecode");
		houseSearchItem.initLayout(4, houselist, housevalues);
		List<String>stylelist = SearchPF.getInstance().getDictionaryList("style");
		List<String>stylevalues = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(4, stylelist, stylevalues);
		List<String>regionlist = SearchPF.getInstance().getDictionaryList("region");
		List<String>regionvalues = SearchPF.getInstance().getDictionaryList("regioncode");
		regionSearchItem.initLayout(4, regionlist, regionvalues);
	}
	
	/**
	 * Unlike the other search windows, this only dismisses and does not close the soft keyboard
	 * first.
	 */
	public void setViewGone() {
		this.dismiss();
	}
	
	// Each selected group is joined with ',' and terminated with ';'
	private void search() {

		// Groups are appended in the order house, region, style, which differs from the field
		// order, and empty groups add nothing. For example, house ["x"], region empty and style
		// ["p", "q"] give "x;p,q;".
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < house.size(); i++) {
			sb.append(house.get(i).trim());
			if (i < house.size() - 1) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		
		for (int i = 0; i < region.size(); i++) {
			sb.append(region.get(i).trim());
			if (i < region.size() - 1) {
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
		
		// The lists are cleared after the string is built, so the result is unaffected.
		style.clear();
		house.clear();
		region.clear();
		
		// An empty selection is passed on as an empty string, not null.
		getFilter.addFilter(sb.toString());
		setViewGone();
	}
	
	/**
	 * Hands the same string to each of the three items so each can preselect from it.
	 */
	public void setInitView(String str)
	{
		houseSearchItem.initSelect(str);
		styleSearchItem.initSelect(str);
		regionSearchItem.initSelect(str);
	}
	
	/**
	 * Registers the receiver that search() calls with the filter string.
	 */
	public void setFilterListener(ClickListener.GetFilter getFilter)
	{
		this.getFilter = getFilter;
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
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
