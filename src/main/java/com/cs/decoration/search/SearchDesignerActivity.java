/*
 * Search form for designers: a free-text field plus three HDSearchItem filter groups (dfee, work,
 * style) filled from SearchPF dictionary lists. onCreate runs findViews, initViews and
 * addListeners in that order so the views exist before they are set up. Listeners replace the
 * dfee, work and style fields with each group's reported selection. search() joins them into a
 * ";"-terminated filter string and opens SearchResultActivity with type "designer".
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

@SuppressLint("ResourceAsColor")
public class SearchDesignerActivity extends RootActivity {

	private ImageView backImageView;
	private ImageView searchImageView;
	private EditText inputEditText;
	private HDSearchItem dfeeSearchItem;
	private HDSearchItem workSearchItem;
	private HDSearchItem styleSearchItem;
	private String input;
	/**
	 * Current selection per group. Each starts as an empty list, so unused groups contribute
	 * nothing.
	 */
	private List<String> dfee=new ArrayList<String>();
	private List<String> work=new ArrayList<String>();
	private List<String> style=new ArrayList<String>();
	
	/**
	 * Static entry point that opens this screen from any Context via IntentUtil.redirect.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, SearchDesignerActivity.class, false,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_designer);
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		inputEditText = (EditText) findViewById(R.id.et_search_input);
		dfeeSearchItem = (HDSearchItem) findViewById(R.id.search_dfee);
		workSearchItem = (HDSearchItem) findViewById(R.id.search_work);
		styleSearchItem = (HDSearchItem) findViewById(R.id.search_style);
	}

	private void initViews() {
		// Each group gets its labels and a parallel code list read under paired keys, such as
		// "dfee" and "dfeecode". The locals shadow the selection fields and do not fill them.
		List<String> dfee = SearchPF.getInstance().getDictionaryList("dfee");
		List<String> dfeecode = SearchPF.getInstance().getDictionaryList("dfeecode");
		dfeeSearchItem.initLayout(2, dfee, dfeecode);
		List<String> work = SearchPF.getInstance().getDictionaryList("work");
		List<String> workcode = SearchPF.getInstance().getDictionaryList("workcode");
		workSearchItem.initLayout(3, work, workcode);
		List<String> style = SearchPF.getInstance().getDictionaryList("style");
		List<String> stylecode = SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(3, style, stylecode);
	}

	private void addListeners() {
		// Shared click handler: the search icon runs search(), the back button finishes the
		// activity.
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
		// The listener overwrites the field with the list the item sends, so only its latest
		// report counts.
		dfeeSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				dfee = searchList;
			}
		});
		workSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				work = searchList;
			}
		});
		styleSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				style = searchList;
			}
		});
	}

	@SuppressLint("NewApi")
	private void search() {
		// The text is trimmed, so blank input counts as no input.
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		
		// For example, dfee ["d1"] with an empty work group and style ["s1","s2"] gives
		// "d1;s1,s2;". An empty group leaves no separator behind.
		for(int i=0;i<dfee.size();i++){
			sb.append(dfee.get(i).trim());
			if(i<dfee.size()-1){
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
		for(int i=0;i<style.size();i++){
			sb.append(style.get(i).trim());
			if(i<style.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		// Results open only when the text or the filter string is non-empty. Otherwise a toast
		// prompts the user.
		if(!input.isEmpty() ||sb.length()!=0){
			SearchResultActivity.show(this, "designer", input, sb.toString());	
		}else{
			showToast("请选择搜索条件或填写昵称");
		}
		
	}

	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
