/*
 * Search form for foremen: a free-text field and two HDSearchItem filter groups, pmcase and work,
 * built from SearchPF dictionary lists. onCreate runs findViews, initViews and addListeners in
 * order, so lookups come before setup and wiring. Group listeners overwrite the pmcase and work
 * fields, and search() turns them into a filter string sent to SearchResultActivity with type
 * "foreman".
 */
package com.cs.decoration.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.HDSearchItem;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchForemanActivity extends RootActivity {

	private ImageView backImageView;
	private ImageView searchImageView;
	private EditText inputEditText;
	private HDSearchItem pmcaseSearchItem;
	private HDSearchItem workSearchItem;
	private String input;
	/**
	 * Latest selection per group. Each starts empty, so an untouched group adds nothing to the
	 * filter.
	 */
	private List<String> pmcase=new ArrayList<String>(); 
	private List<String> work=new ArrayList<String>();
	
	/**
	 * Static entry point that opens this screen from any Context via IntentUtil.redirect.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, SearchForemanActivity.class, false,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_foreman);
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		inputEditText = (EditText) findViewById(R.id.et_search_input);
		pmcaseSearchItem = (HDSearchItem) findViewById(R.id.search_pmcase);
		workSearchItem = (HDSearchItem) findViewById(R.id.search_work);
	}

	private void initViews() {
		
		// The labels under "pmcase" pair with the codes under "pmcasecode". The locals shadow the
		// selection fields, which stay empty until a listener reports.
		List<String> pmcase = SearchPF.getInstance().getDictionaryList("pmcase");
		List<String> pmcode = SearchPF.getInstance().getDictionaryList("pmcasecode");
		pmcaseSearchItem.initLayout(3, pmcase, pmcode);
		
		List<String> work = SearchPF.getInstance().getDictionaryList("work");
		List<String> workcode = SearchPF.getInstance().getDictionaryList("workcode");
		workSearchItem.initLayout(3, work, workcode);
		
	}

	public void getInitDictonaryData() {
	}

	private void addListeners() {
		// One handler for both buttons, chosen by view id: search icon → search(), back →
		// finish().
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_search:
					search();
					break;
				case R.id.btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(vo);
		searchImageView.setOnClickListener(vo);
		// Replaces the field with the list the item reports, so search() reads the most recent
		// selection.
		pmcaseSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				pmcase = searchList;
			}
		});
		workSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				work = searchList;
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void search() {
		// The text is trimmed, so spaces alone count as empty.
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		
		// As on the other search pages, the typed text is passed on its own, not in the filter
		// string. For example "li" with work ["w"] gives "w;".
		for(int i=0;i<pmcase.size();i++){
			// Entries are trimmed and comma-joined, and each group is closed with ";". For
			// example, pmcase ["a","b"] with work ["w"] gives "a,b;w;".
			sb.append(pmcase.get(i).trim());
			if(i<pmcase.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		for(int i=0;i<work.size();i++){
			sb.append(work.get(i).trim());
			if(i<work.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		// A search needs a typed text or a selection in some group.
		if(!input.isEmpty() ||sb.length()!=0){
			SearchResultActivity.show(this, "foreman", input, sb.toString());	
		}else{
			showToast("请选择搜索条件或填写昵称");
		}
	}

	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
