/*
 * Search form for construction listings with a free-text field and five filter groups (mode,
 * budget, house, area, style), each an HDSearchItem filled from SearchPF dictionary lists.
 * onCreate runs findViews, initViews and addListeners in that order, because the later steps use
 * the views the first one looks up. Each group reports its selection through a listener that
 * overwrites the matching list field. search() joins those lists into one filter string and passes
 * it, with the typed text, to SearchResultActivity under the type "construction".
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

public class SearchConstructionActivity extends RootActivity {

	private ImageView backImageView;
	private ImageView searchImageView;
	private EditText inputEditText;
	private HDSearchItem modeSearchItem;
	private HDSearchItem budgetSearchItem;
	private HDSearchItem houseSearchItem;
	private HDSearchItem areaSearchItem;
	private HDSearchItem styleSearchItem;
	private String input;
	/**
	 * Each list holds the latest selection reported by its group. It starts empty, so a group the
	 * user never touches adds nothing to the filter string.
	 */
	private List<String> mode=new ArrayList<String>(); 
	private List<String> budget=new ArrayList<String>();
	private List<String> house=new ArrayList<String>();
	private List<String> area=new ArrayList<String>();
	private List<String> style=new ArrayList<String>();
	
	/**
	 * Static entry point: any Context can open this screen through IntentUtil.redirect.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, SearchConstructionActivity.class, false,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_construction);
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		inputEditText = (EditText) findViewById(R.id.et_search_input);
		modeSearchItem = (HDSearchItem) findViewById(R.id.search_mode);
		budgetSearchItem = (HDSearchItem) findViewById(R.id.search_budget);
		houseSearchItem = (HDSearchItem) findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem) findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem) findViewById(R.id.search_style);
	}

	private void initViews() {
		// These locals shadow the selection fields of the same names. Here they only feed the
		// layouts, and the fields stay empty until a listener fires. Labels and codes are read as
		// parallel lists under paired keys such as "mode" and "modecode".
		List<String> mode=SearchPF.getInstance().getDictionaryList("mode");
		List<String> modecode=SearchPF.getInstance().getDictionaryList("modecode");
		modeSearchItem.initLayout(4, mode, modecode);
		
		List<String> budget=SearchPF.getInstance().getDictionaryList("budget");
		List<String> budgetcode=SearchPF.getInstance().getDictionaryList("budgetcode");
		budgetSearchItem.initLayout(2, budget, budgetcode);
		
		List<String> house=SearchPF.getInstance().getDictionaryList("house");
		List<String> housecode=SearchPF.getInstance().getDictionaryList("housecode");
		houseSearchItem.initLayout(3, house, housecode);
		
		List<String> area=SearchPF.getInstance().getDictionaryList("area");
		List<String> areacode=SearchPF.getInstance().getDictionaryList("areacode");
		areaSearchItem.initLayout(3, area, areacode);
		
		List<String> style=SearchPF.getInstance().getDictionaryList("style");
		List<String> stylecode=SearchPF.getInstance().getDictionaryList("stylecode");
		styleSearchItem.initLayout(3, style, stylecode);
	}

	private void addListeners() {
		// One listener serves both the back and search buttons and dispatches on the clicked
		// view's id. Other ids are ignored.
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
		// The received list replaces the field itself, so search() sees whatever list object the
		// item last passed.
		modeSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				mode = searchList;
			}
		});
		budgetSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				budget = searchList;
			}
		});
		houseSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				house = searchList;
			}
		});
		areaSearchItem.setListener(new HDSearchItem.setSearchListener(){
			@Override
			public void getSearchList(List<String> searchList) {
				area = searchList;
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
		// Trimming makes whitespace-only text count as empty in the check below.
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		// Each group's entries are trimmed, joined with commas and closed with ";". An empty group
		// adds no characters at all, not even the semicolon. For example, mode ["a"], empty
		// budget, house and area, and style ["x","y"] give "a;x,y;".
		for(int i=0;i<mode.size();i++){
			sb.append(mode.get(i).trim());
			if(i<mode.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		for(int i=0;i<budget.size();i++){
			sb.append(budget.get(i).trim());
			if(i<budget.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		for(int i=0;i<house.size();i++){
			sb.append(house.get(i).trim());
			if(i<house.size()-1){
				sb.append(",");
			}else{
				sb.append(";");
			}
		}
		for(int i=0;i<area.size();i++){
			sb.append(area.get(i).trim());
			if(i<area.size()-1){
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
		// Results open when there is typed text or at least one selected entry. Otherwise a toast
		// asks for a condition or a nickname.
		if(!input.isEmpty() ||sb.length()!=0){
			SearchResultActivity.show(this, "construction", input, sb.toString());	
		}else{
			showToast("请选择搜索条件或填写昵称");
		}
	}

	/**
	 * Shows a short toast on this activity.
	 */
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
