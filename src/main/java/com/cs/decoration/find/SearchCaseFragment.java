/*
 * Collects the criteria for a case search, a typed keyword plus picks in four HDSearchItem
 * pickers, and opens SearchResultActivity with type "production". onCreateView builds the screen
 * in a fixed order: findViews binds the widgets, initViews fills each picker from SearchPF
 * dictionaries, and addListeners wires the search icon and the picker callbacks. Each picker
 * callback stores its latest list in a field. When the icon is tapped, search() joins those fields
 * into one filter string.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.HDSearchItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SearchCaseFragment extends Fragment{
	private View view;
	/**
	 * Created on the first getInstance call and returned on every later call, so all callers share
	 * one fragment and its fields.
	 */
	private static SearchCaseFragment searchCaseFragment;
	
	private ImageView 			searchImageView;
	private HDSearchItem 		dfeeSearchItem;
	private HDSearchItem 		houseSearchItem;
	private HDSearchItem 		areaSearchItem;
	private HDSearchItem 		styleSearchItem;
	
	private EditText			inputEditText;
	//用户输入的搜索关键词input，装修风格style，户型house，面积area，装修费用dfee
	private String				input;
	/**
	 * The lists start empty so search() can run before any picker reports. A picker callback then
	 * replaces its list with the one it was handed.
	 */
	private List<String>		dfee = new ArrayList<String>();
	private List<String> 		house = new ArrayList<String>();
	private List<String> 		area = new ArrayList<String>();
	private List<String> 		style = new ArrayList<String>();
	
	

	public static SearchCaseFragment getInstance(){
		if( searchCaseFragment == null ){
			searchCaseFragment = new SearchCaseFragment();
		}
		return searchCaseFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViews must run first, because initViews and addListeners both use the widgets it
		// binds.
		view = inflater.inflate(R.layout.fragment_search_case, container, false);
		findViews();
		initViews();
		addListeners();
		return view;
	}
	
	private void findViews() {
		searchImageView = (ImageView)view.findViewById(R.id.iv_search);
		inputEditText = (EditText)view.findViewById(R.id.et_search_input);
		dfeeSearchItem = (HDSearchItem)view.findViewById(R.id.search_dfee);
		houseSearchItem = (HDSearchItem)view.findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem)view.findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem)view.findViewById(R.id.search_style);
	}
	
	private void initViews(){
		//数据初始化
		List<String> dfee = SearchPF.getInstance().getDictionaryList("dfee");
		// These locals shadow the selection fields of the same names, so loading the dictionaries
		// leaves the fields untouched. Each picker gets the label list and the matching code list
		// stored under the given SearchPF keys.
		List<String> dfeecode = SearchPF.getInstance().getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(3, dfee, dfeecode);
		
		List<String> house = SearchPF.getInstance().getDictionaryList("house");
		List<String> housecode = SearchPF.getInstance().getDictionaryList("housecode");
		houseSearchItem.initLayout(5, house, housecode);
		
		List<String> area = SearchPF.getInstance().getDictionaryList("area");
		List<String> areacode = SearchPF.getInstance().getDictionaryList("areacode");
		areaSearchItem.initLayout(4, area, areacode);
		
		List<String> style = SearchPF.getInstance().getDictionaryList("style");
		List<String> stylecode = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(5, style, stylecode);
	}
	
	private void addListeners(){
		View.OnClickListener searchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only the search icon uses this listener; any other id falls through and does
				// nothing.
				case R.id.iv_search:
					search();
					break;
				}
			}
		};
		searchImageView.setOnClickListener(searchClickListener);
		
		dfeeSearchItem.setListener(new HDSearchItem.setSearchListener() {
			
			@Override
			public void getSearchList(List<String> searchList) {
				// Holds the picker's latest list; search() reads it only when the icon is tapped.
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
	}
	
	@SuppressLint("NewApi")
	private void search(){
		input = inputEditText.getText().toString().trim();
		// Each non-empty list is written as its trimmed items joined by commas and closed with a
		// semicolon. An empty list adds nothing, not even the semicolon. For example, dfee
		// ["a","b"], house empty, area ["c"] and style empty give "a,b;c;".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dfee.size(); i++) {
			sb.append(dfee.get(i).trim());
			if ( i < (dfee.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		for (int j = 0; j < house.size(); j++) {
			sb.append(house.get(j).trim());
			if ( j < (house.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		for (int k = 0; k < area.size(); k++) {
			sb.append(area.get(k).trim());
			if ( k < (area.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		for (int l = 0; l < style.size(); l++) {
			sb.append(style.get(l).trim());
			if ( l < (style.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		// With a blank keyword and every list empty, sb stays at length 0 and only the prompt
		// toast shows. Any keyword or any single pick opens the results instead.
		if (input.isEmpty() && sb.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			// Passes the type "production", the trimmed keyword (which may be empty) and the
			// joined filter string.
			SearchResultActivity.show(getActivity()
					, "production", input, sb.toString());
		}
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}
