/*
 * Shows a search form for construction projects: a nickname text box plus five HDSearchItem
 * selectors (mode, budget, house, area, style), each filled from a label list and a code list in
 * SearchPF. onCreateView inflates the layout, then runs findViews, initViews and addListeners in
 * that order, because each step relies on fields the previous one set. Each selector's callback
 * swaps its selection into the matching field. Tapping the search icon joins all five fields into
 * one category string and opens SearchResultActivity with the type "construction", or shows a
 * toast when nothing was entered. getInstance hands out one shared instance.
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
public class SearchProjectFragment extends Fragment
{

	/**
	 * Single instance kept by getInstance; because it is reused, the selection fields survive a
	 * rebuilt view.
	 */
	private static SearchProjectFragment searchProjectFragment;

	private View view;

	private ImageView searchImageView;

	private EditText inputEditText;
	private HDSearchItem modeSearchItem, budgetSearchItem, houseSearchItem,
			areaSearchItem, styleSearchItem;

	/**
	 * Each of these five fields holds the latest list from its selector. All start empty so search
	 * works before any callback fires.
	 */
	private List<String> mode = new ArrayList<String>();
	private List<String> budget = new ArrayList<String>();
	private List<String> house = new ArrayList<String>();
	private List<String> area = new ArrayList<String>();
	private List<String> style = new ArrayList<String>();

	private String input;

	/**
	 * Creates the instance on the first call only; every later call returns the same object.
	 */
	public static SearchProjectFragment getInstance()
	{
		if (searchProjectFragment == null)
		{
			searchProjectFragment = new SearchProjectFragment();
		}
		return searchProjectFragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view; container
		// only supplies layout parameters.
		view = inflater.inflate(R.layout.fragment_search_project, container,
				false);
		findViews();
		initViews();
		addListeners();
		return view;
	}

	/** 获取控件 */
	private void findViews()
	{
		searchImageView = (ImageView) view.findViewById(R.id.iv_search);

		inputEditText = (EditText) view.findViewById(R.id.et_search_input);
		modeSearchItem = (HDSearchItem) view.findViewById(R.id.search_mode);
		budgetSearchItem = (HDSearchItem) view.findViewById(R.id.search_budget);
		houseSearchItem = (HDSearchItem) view.findViewById(R.id.search_house);
		areaSearchItem = (HDSearchItem) view.findViewById(R.id.search_area);
		styleSearchItem = (HDSearchItem) view.findViewById(R.id.search_style);
	}

	/** 初始化控件 */
	private void initViews()
	{
		// These locals shadow the selection fields, so loading the dictionaries never changes what
		// search will read.
		List<String> mode = SearchPF.getInstance()
				.getDictionaryList("mode");
		List<String> modecode = SearchPF.getInstance()
				.getDictionaryList("modecode");
		// The label list and the code list come from separate keys, so entries are matched by
		// index.
		modeSearchItem.initLayout(5, mode, modecode);

		List<String> budget = SearchPF.getInstance()
				.getDictionaryList("budget");
		List<String> budgetcode = SearchPF.getInstance()
				.getDictionaryList("budgetcode");
		budgetSearchItem.initLayout(3, budget, budgetcode);

		List<String> house = SearchPF.getInstance().getDictionaryList(
				"house");
		List<String> housecode = SearchPF.getInstance().getDictionaryList(
				"housecode");
		houseSearchItem.initLayout(5, house, housecode);

		List<String> area = SearchPF.getInstance().getDictionaryList("area");
		List<String> areacode = SearchPF.getInstance().getDictionaryList(
				"areacode");
		areaSearchItem.initLayout(4, area, areacode);

		List<String> style = SearchPF.getInstance()
				.getDictionaryList("style");
		List<String> stylecode = SearchPF.getInstance().getDictionaryList(
				"stylecode");
		styleSearchItem.initLayout(5, style, stylecode);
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

		// Every callback stores the selector's list as is, without copying; search reads the
		// fields only at click time.
		modeSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				mode = searchList;
			}
		});

		budgetSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				budget = searchList;
			}
		});

		houseSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				house = searchList;
			}
		});

		areaSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				area = searchList;
			}
		});

		styleSearchItem.setListener(new HDSearchItem.setSearchListener()
		{
			public void getSearchList(List<String> searchList)
			{
				style = searchList;
			}
		});
	}

	@SuppressLint("NewApi")
	private void search()
	{
		// Example: mode [m1], budget empty, house [h1, h2], area and style empty, blank text. This
		// gives the nickname "" and the category string "m1;h1,h2;".
		input = inputEditText.getText().toString().trim();
		StringBuffer sb = new StringBuffer();
		// Groups are always written in the order mode, budget, house, area, style. An empty group
		// writes nothing, so a segment's position alone does not tell which group it came from.
		for (int i = 0; i < mode.size(); i++)
		{
			sb.append(mode.get(i).trim());
			if (i < mode.size() - 1)
			{
				sb.append(",");
			}
			else
			{
				// The ";" after a group's last value marks where that group ends and the next one
				// starts.
				sb.append(";");
			}
		}
		for (int i = 0; i < budget.size(); i++)
		{
			sb.append(budget.get(i).trim());
			if (i < budget.size() - 1)
			{
				sb.append(",");
			}
			else
			{
				sb.append(";");
			}
		}
		for (int i = 0; i < house.size(); i++)
		{
			sb.append(house.get(i).trim());
			if (i < house.size() - 1)
			{
				sb.append(",");
			}
			else
			{
				sb.append(";");
			}
		}
		for (int i = 0; i < area.size(); i++)
		{
			sb.append(area.get(i).trim());
			if (i < area.size() - 1)
			{
				sb.append(",");
			}
			else
			{
				sb.append(";");
			}
		}
		for (int i = 0; i < style.size(); i++)
		{
			sb.append(style.get(i).trim());
			if (i < style.size() - 1)
			{
				sb.append(",");
			}
			else
			{
				sb.append(";");
			}
		}
		// The toast appears only when the text is blank and all five groups are empty. A group
		// with one blank item still adds ";", which makes the string non-empty.
		if (input.isEmpty() && sb.length() == 0)
		{
			showToast("请选择搜索条件或填写昵称");
		}
		else
		{
			// The nickname and the category string travel as separate arguments, so either one may
			// be empty here.
			SearchResultActivity.show(getActivity(), "construction", input, sb.toString());
		}

	}

	private void showToast(CharSequence text)
	{
		// getActivity supplies the context, so this needs the fragment to be attached.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}
