/*
 * Shows a full-screen search popup with a text field and four filter item views, and starts a
 * construction search from them. The constructor inflates the layout and fills each filter item
 * from dictionary lists held by SearchPF. It then registers one listener per item, which replaces
 * the matching selection list whenever that item reports its choices. The search button builds a
 * filter string from the four lists and opens SearchResultActivity with it and the trimmed text,
 * while the back button hides the keyboard and dismisses the popup.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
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

public class SearchProjectWindow extends PopupWindow {
	private Context context;
	private EditText inputEditText;
	
	private LinearLayout backImageView;
	private LinearLayout searchImageView;
	
	private HDSearchItem processSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem areaSearchItem;
	private HDSearchItem styleSearchItem;
	
	private String input;
	/**
	 * Selections start as empty lists so search() can run before any filter item has reported
	 * anything; each listener below swaps in the list it receives instead of adding to these.
	 */
	private List<String> process = new ArrayList<String>();
	private List<String> house = new ArrayList<String>();
	private List<String> area = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();
	
	private View menuView;

	@SuppressWarnings("deprecation")
	public SearchProjectWindow(Activity acontext) {
		super(acontext);
		LayoutInflater inflater = (LayoutInflater) acontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.fragment_search_project, null);
		context = acontext;

		backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
		inputEditText = (EditText) menuView.findViewById(R.id.et_search_input);
		searchImageView = (LinearLayout) menuView.findViewById(R.id.iv_search);
		processSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_process);
		houseSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_style);

		// Must come after the findViewById calls above, since initViews fills the four filter
		// items found there.
		initViews();
		
		 // One listener serves both the back and the search button, choosing the action from the
		 // clicked view's id.
		 View.OnClickListener vo = new View.OnClickListener() {

                         @Override
                         public void onClick(View v) {
                                 switch (v.getId()) {
                                         case R.id.iv_back: {
                                                 setViewGone();
                                                 break;
                                         }
                                         case R.id.iv_search: {
                                                 search();
                                                 break;
                                         }
                                         default:
                                                 break;
                                 }

                         }
                 };

        backImageView.setOnClickListener(vo);
        searchImageView.setOnClickListener(vo);
        
        // The list passed by the item is stored by reference, so search() reads whatever list each
        // item delivered last.
        processSearchItem.setListener(new HDSearchItem.setSearchListener() {
			@Override
			public void getSearchList(List<String> searchList) {
				process = searchList;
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
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the focusable flag this lets the input field raise the soft keyboard, and
        // ADJUST_RESIZE shrinks the popup's layout to fit above it.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
	}
	
	/**
	 * Each filter item gets two lists from SearchPF, one read under a key and one under the same
	 * key plus code; the first argument is 5 for the process item and 4 for the other three.
	 */
	private void initViews() {
		List<String> projphase = SearchPF.getInstance().getDictionaryList("projphase");
		List<String> projphasecode = SearchPF.getInstance().getDictionaryList("projphasecode");
		processSearchItem.initLayout(5, projphase,projphasecode);
		
		List<String> house = SearchPF.getInstance().getDictionaryList("house");
		List<String> housecode = SearchPF.getInstance().getDictionaryList("housecode");
		houseSearchItem.initLayout(4, house, housecode);
		
		List<String> area = SearchPF.getInstance().getDictionaryList("area");
		List<String> areacode = SearchPF.getInstance().getDictionaryList("areacode");
		areaSearchItem.initLayout(4, area, areacode);
		
		List<String> style = SearchPF.getInstance().getDictionaryList("style");
		List<String> stylecode = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(4, style, stylecode);
	}

	/**
	 * Closes the soft keyboard before dismissing so the keyboard opened for the input field is not
	 * left over the screen beneath.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}
	
	/**
	 * Builds the filter string group by group in the order process, house, area, style: values in
	 * a group are trimmed and joined by commas, and the group ends with a semicolon. An empty
	 * group adds nothing, not even its semicolon, so process [a, b], house empty, area [c] and
	 * style empty give a,b;c; .
	 */
	private void search() {
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < process.size(); i++) {
			sb.append(process.get(i).trim());
			if (i < process.size() - 1) {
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
		
		// The search is refused with a toast only when the text is blank and no group has a value;
		// either one alone is enough to open the results.
		if (input.isEmpty() && sb.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			SearchResultActivity.show(context, "construction", input, sb.toString());
		}
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns true only when the stored user ID is above zero; otherwise it opens LoginActivity
	 * and returns false, so a caller should stop its action on false.
	 */
	private boolean checkLogin() {
		boolean result = false; 
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			result = true;
		}
		
		return result;
	}
}
