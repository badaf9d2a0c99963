/*
 * Collects the criteria for a designer search, a typed keyword plus picks in three HDSearchItem
 * pickers, and opens SearchResultActivity with type "designer". onCreateView runs findViews,
 * initViews and addListeners in that order. Picker callbacks keep each latest selection list in a
 * field, and tapping the search icon makes search() join those fields into one filter string.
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
public class SearchDesignerFragment extends Fragment{
	private View view;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SearchDesignerFragment searchDesignerFragment;
	
	private ImageView 			searchImageView;
	private HDSearchItem 		dfeeSearchItem;
	private HDSearchItem 		workSearchItem;
	private HDSearchItem 		styleSearchItem;
	
	private EditText			inputEditText;
	//用户输入的搜索关键词input，装修风格style，工作年限 work，费用 dfee
	private String			 	input;
	/**
	 * The lists start empty so search() works before any picker reports; callbacks replace them
	 * later.
	 */
	private List<String>		dfee = new ArrayList<String>();
	private List<String> 		work = new ArrayList<String>();
	private List<String> 		style = new ArrayList<String>();

	public static SearchDesignerFragment getInstance(){
		if( searchDesignerFragment == null ){
			searchDesignerFragment = new SearchDesignerFragment();
		}
		return searchDesignerFragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_search_designer, container, false);
		findViews();
		initViews();
		addListeners();
		return view;
	}
	
	private void findViews() {
		searchImageView = (ImageView)view.findViewById(R.id.iv_search);
		inputEditText = (EditText)view.findViewById(R.id.et_search_input);
		dfeeSearchItem = (HDSearchItem)view.findViewById(R.id.search_dfee);
		workSearchItem = (HDSearchItem)view.findViewById(R.id.search_work);
		styleSearchItem = (HDSearchItem)view.findViewById(R.id.search_style);
	}
	
	private void initViews(){
		//数据初始化
		List<String> dfee = SearchPF.getInstance().getDictionaryList("dfee");
		// These locals shadow the selection fields, so the fields are not changed here; each
		// picker gets the labels and codes stored under the named SearchPF keys.
		List<String> dfeecode = SearchPF.getInstance().getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(3, dfee, dfeecode);
		
		List<String> work = SearchPF.getInstance().getDictionaryList("work");
		List<String> workcode = SearchPF.getInstance().getDictionaryList("workcode");
		workSearchItem.initLayout(4, work, workcode);
		
		List<String> style = SearchPF.getInstance().getDictionaryList("style");
		List<String> stylecode = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(5, style, stylecode);
	}
	
	@SuppressLint("NewApi")
	private void addListeners(){
		View.OnClickListener searchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only the search icon is wired to this listener.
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
				// Keeps the picker's latest list until search() reads it.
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
	}
	
	@SuppressLint("NewApi")
	private void search(){
		input = inputEditText.getText().toString().trim();
		// A non-empty list adds its trimmed items joined by commas plus a closing semicolon, and
		// an empty one adds nothing. For example, dfee empty, work ["x"] and style ["y","z"] give
		// "x;y,z;".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dfee.size(); i++) {
			sb.append(dfee.get(i).trim());
			if ( i < (dfee.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		for (int j = 0; j < work.size(); j++) {
			sb.append(work.get(j).trim());
			if ( j < (work.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		for (int k = 0; k < style.size(); k++) {
			sb.append(style.get(k).trim());
			if ( k < (style.size()-1)) {
				sb.append(",");
			} else {
				sb.append(";");
			}
		}
		// The toast shows only when the keyword is blank and no picker has any item.
		if (input.isEmpty() && sb.length() == 0) {
			showToast("请选择搜索条件或填写昵称");
		} else {
			// Passes the type "designer", the keyword and the joined filter string.
			SearchResultActivity.show(getActivity()
					, "designer",input, sb.toString());
		}
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}
