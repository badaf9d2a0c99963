/*
 * Lets the user pick a city and returns it to the caller as a result. The full list is parsed once
 * from the embedded JSON in CityJson.city and shown with a header view. A side letter bar jumps
 * the list to a letter's position. A search box fills a second list with the names that contain
 * the typed text. The current-city header, a full-list row and a search-result row each end the
 * screen through finshActivty, which sets RESULT_OK with the chosen name under "name".
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cs.decoration.adapter.CityPickerAdapter;
import com.cs.decoration.data.CityItemData;
import com.cs.decoration.data.CityListData;
import com.cs.decoration.util.CityJson;
import com.cs.decoration.widget.CityItemView;
import com.cs.decoration.widget.CityPickerHeadView;
import com.cs.decoration.widget.SideLetterBar;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerActivity extends RootActivity {
	private ImageView backImageView;

	private ListView listView, resultListView;
	private List<CityItemData> list = new ArrayList<CityItemData>();
	private List<CityItemData> resultlist = new ArrayList<CityItemData>();
    private SideLetterBar letterBar;
	private CityPickerHeadView cityPickerHeadView;
	private CityPickerAdapter cityPickerAdapter, cityResultAdapter;
	private EditText searchEditText;

	public static void show(Context context) {
		// Started for a result with request code 186, which the caller's onActivityResult has to
		// match.
		IntentUtil.redirectForResult(context, CityPickerActivity.class, 186,
				null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_picker);

		initView();
		addListeners();
	}

	private void initView() {

		backImageView = (ImageView) findViewById(R.id.btn_back);
		cityPickerHeadView = new CityPickerHeadView(this);
		listView = (ListView) findViewById(R.id.listview_all_city);
		resultListView = (ListView) findViewById(R.id.listview_search_result);
		letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
		searchEditText = (EditText) findViewById(R.id.et_search);
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter supplies the row index for the tapped letter, and the list scrolls
                // straight to it.
                int position = cityPickerAdapter.getLetterPosition(letter);
                listView.setSelection(position);
            }
    });
		listView.addHeaderView(cityPickerHeadView);
		try {
			// If the JSON does not parse, the stack trace is printed, and neither list nor
			// cityPickerAdapter is filled.
			JSONObject jsonObject = new JSONObject(CityJson.city);
			CityListData cityListData = new CityListData();
			cityListData.convertData(jsonObject);
			list.addAll(cityListData.cityItemDatas);
			cityPickerAdapter = new CityPickerAdapter(this, list);
			listView.setAdapter(cityPickerAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Search results use a second adapter of the same type, over resultlist, which is refilled
		// on each text change.
		cityResultAdapter = new CityPickerAdapter(this, resultlist);
		resultListView.setAdapter(cityResultAdapter);

	}

	private void addListeners() {
		cityPickerHeadView.setCurrentCityClick(new CityPickerHeadView.OnCurrentCityClick() {

			@Override
			public void GetCityName(String cityname) {
				finshActivty(cityname);

			}
		});
		cityPickerAdapter.setOnListeners(new CityItemView.OnItemClick() {

			@Override
			public void GetCityName(String cityname) {
				finshActivty(cityname);

			}
		});

		cityResultAdapter.setOnListeners(new CityItemView.OnItemClick() {

			@Override
			public void GetCityName(String cityname) {
				finshActivty(cityname);

			}
		});

		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_back:
					finish();
					break;
				}
			}
		};

		backImageView.setOnClickListener(vo);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The trimmed text of the field is read rather than s, so input made only of
				// spaces counts as empty and hides the result list.
				String searchValue = searchEditText.getText().toString().trim();
				// Clearing first keeps matches from earlier keystrokes from piling up.
				resultlist.clear();
				if (searchValue.equals("")) {
					resultListView.setVisibility(View.GONE);
					cityResultAdapter.notifyDataSetChanged();
				} else {
					SearchCity(searchValue);
					cityResultAdapter.notifyDataSetChanged();
					resultListView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void SearchCity(String cityname) {
		for (int i = 0; i < list.size(); i++) {
			// The match is a case-sensitive substring test on each city name, kept in list order;
			// for example, the query "ab" matches "xaby" but not "Abc".
			if (list.get(i).cityName.contains(cityname)) {
				resultlist.add(list.get(i));
			}
		}

	}

	private void finshActivty(String cityname) {

		Intent intent = new Intent();
		intent.putExtra("name", cityname);
		// The caller reads the chosen city from the "name" extra once RESULT_OK is returned.
		setResult(RESULT_OK, intent);
		finish();

	}

}
