/*
 * Shows a search form for foremen: a nickname text box plus two HDSearchItem selectors, filled
 * from the SearchPF dictionary lists for pmcase and work. onCreateView inflates the layout, then
 * runs findViews, initViews and addListeners in that order, because each later step uses fields
 * the earlier one set. Each selector's callback stores its current selection in a field. Tapping
 * the search icon reads those fields and the trimmed text, builds a category string, and then
 * either shows a toast or opens SearchResultActivity with the type "foreman". getInstance hands
 * out one shared instance.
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
public class SearchPMFragment extends Fragment
{
	/**
	 * Holds the single instance that getInstance creates on the first call and returns after that,
	 * so the selection fields below outlive a rebuilt view.
	 */
	private static SearchPMFragment searchPMFragment;

	private View view;

	private ImageView searchImageView;
	
	private EditText inputEditText;
	private HDSearchItem pmcaseSearchItem,workSearchItem;
	
	/**
	 * Current pmcase selection. It starts empty so search can run before any callback fires, and
	 * the selector's list then replaces it as is, without being copied.
	 */
	private List<String> pmcase = new ArrayList<String>();
	private List<String> work = new ArrayList<String>();
	
	private String input;
	
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static SearchPMFragment getInstance()
	{
		if (searchPMFragment == null)
		{
			searchPMFragment = new SearchPMFragment();
		}
		return searchPMFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view itself;
		// container only supplies layout parameters.
		view = inflater.inflate(R.layout.fragment_search_pm, container, false);
		findViews();
		initViews();
		addListeners();
		return view;
	}
	
	/** 获取控件 */
	private void findViews()
	{
		searchImageView = (ImageView)view.findViewById(R.id.iv_search);
		
		inputEditText = (EditText)view.findViewById(R.id.et_search_input);
		pmcaseSearchItem = (HDSearchItem)view.findViewById(R.id.search_pmcase);
		workSearchItem = (HDSearchItem)view.findViewById(R.id.search_work);
	}
	
	/** 初始化控件 */
	private void initViews()
	{
		// These locals shadow the pmcase and work fields, so loading the dictionaries leaves the
		// current selections untouched.
		List<String> pmcase = SearchPF.getInstance().getDictionaryList("pmcase");
		List<String> pmcode = SearchPF.getInstance().getDictionaryList("pmcasecode");
		// Labels and codes are read under separate keys and passed as two lists, so they should
		// line up index by index.
		pmcaseSearchItem.initLayout(4, pmcase,pmcode);
		
		List<String> work = SearchPF.getInstance().getDictionaryList("work");
		List<String> workcode = SearchPF.getInstance().getDictionaryList("workcode");
		workSearchItem.initLayout(4, work,workcode);
	}
	
	/** 添加监听器 */
	private void addListeners()
	{
		View.OnClickListener vo = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switch (v.getId())
				{
					// 搜索
				case R.id.iv_search:
					search();
					break;
					
				default:
					break;
				}
			}
		};
		searchImageView.setOnClickListener(vo);
		
		
		// The callback keeps the selector's list as is; search reads it only when the icon is
		// tapped.
		pmcaseSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				pmcase = searchList;
			}
		});
		
		workSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				work = searchList;
			}
		});
		
	}

	@SuppressLint("NewApi")
	private void search()
	{
		// Builds the category string: one segment per non-empty group, items joined by "," and
		// each segment closed by ";"; the nickname is passed on its own. Input "li" with pmcase
		// [a, b] and empty work gives "a,b;".
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<pmcase.size(); i++)
		{
			sb.append(pmcase.get(i).trim());
			if(i<pmcase.size()-1)
			{
				sb.append(",");
			}
			else
			{
				// Closing each group with ";" keeps the last value of one group from running into
				// the first value of the next.
				sb.append(";");
			}
		}
		for(int i=0; i<work.size(); i++)
		{
			sb.append(work.get(i).trim());
			if(i<work.size()-1)
			{
				sb.append(",");
			}
			else
			{
				sb.append(";");
			}
		}
		// sb is empty when no group has a selection, so both tests are needed.
		if(input.isEmpty() && sb.length() == 0)
		{
			// A group holding a single blank item still appends ";", so the string is not empty
			// and this toast is skipped.
			showToast("请选择搜索条件或填写昵称");
		}
		else
		{
			// The nickname goes as its own keyword argument, apart from the category string.
			SearchResultActivity.show(getActivity(), "foreman", input, sb.toString());
		}
		
	}
	
	private void showToast(CharSequence text)
	{
		// Needs the fragment attached to an activity, since getActivity supplies the toast's
		// context.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}
