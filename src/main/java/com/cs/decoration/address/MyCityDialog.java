/*
 * Loads the whole area tree once when created and keeps lists of codes and names matched to three
 * wheels. Changing the province refills the cities and then the districts; changing the city
 * refills only the districts. OK reads the names at the wheels' current values. A level with no
 * entries shows one blank row, and unreadable data leaves all three wheels blank.
 */
package com.cs.decoration.address;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.cs.decoration.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区选择对话框：三列滚轮依次选省、市、区，确定后把三个名称交给监听者。
 * 数据取自 assets/china_area.json，键为行政区划代码（"86" 下为各省，各代码下为其下一级）。
 */
public class MyCityDialog extends Dialog {

	/**
	 * Receives the chosen names. An empty level arrives as an empty string, and a city entry that
	 * is only "市辖区" arrives as the province name.
	 */
	public interface OnCustomDialogListener {
		void back(String currentProviceName, String currentCityName,
				String currentDistrictName);
	}

	private static final String AREA_FILE = "china_area.json";
	private static final String ROOT_CODE = "86";
	/** 直辖市下唯一的一级名称，显示时换成直辖市本身的名称 */
	private static final String CITY_DISTRICTS = "市辖区";

	private OnCustomDialogListener customDialogListener;
	/**
	 * Null when the asset could not be read or parsed; readChildren then leaves every list empty.
	 */
	private JSONObject areaJson;

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker districtPicker;

	/**
	 * Codes and names are parallel: index i in one matches index i in the other and value i on the
	 * wheel.
	 */
	private List<String> provinceCodes = new ArrayList<String>();
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityCodes = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private List<String> districtNames = new ArrayList<String>();

	public MyCityDialog(Context context, OnCustomDialogListener customDialogListener) {
		super(context, R.style.MyDialog);
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_my_city);

		provincePicker = (NumberPicker) findViewById(R.id.np_province);
		cityPicker = (NumberPicker) findViewById(R.id.np_city);
		districtPicker = (NumberPicker) findViewById(R.id.np_district);
		Button okButton = (Button) findViewById(R.id.btn_ok);
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);

		areaJson = loadAreaJson();
		// The order matters: the provinces are filled first, then updateCities reads the province
		// wheel's value, which fillPicker has just set to 0.
		readChildren(ROOT_CODE, provinceCodes, provinceNames);
		fillPicker(provincePicker, provinceNames);
		updateCities();

		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCities();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDistricts();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String province = pick(provinceNames, provincePicker);
				String city = pick(cityNames, cityPicker);
				// 直辖市的"市辖区"以直辖市名称作为城市
				if (CITY_DISTRICTS.equals(city)) {
					city = province;
				}
				customDialogListener.back(province, city, pick(districtNames, districtPicker));
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void updateCities() {
		// Guards the empty case: the wheel then sits at 0 on its blank row, and get(0) on an empty
		// list would throw.
		String provinceCode = provinceCodes.isEmpty() ? null
				: provinceCodes.get(provincePicker.getValue());
		readChildren(provinceCode, cityCodes, cityNames);
		// The wheel shows a copy in which "市辖区" is swapped for the province name, while cityNames
		// keeps the raw names that OK compares against.
		List<String> shown = new ArrayList<String>(cityNames);
		for (int i = 0; i < shown.size(); i++) {
			if (CITY_DISTRICTS.equals(shown.get(i))) {
				shown.set(i, provinceNames.get(provincePicker.getValue()));
			}
		}
		fillPicker(cityPicker, shown);
		// A new city list also changes the districts, so a province change reaches both lower
		// levels.
		updateDistricts();
	}

	private void updateDistricts() {
		String cityCode = cityCodes.isEmpty() ? null : cityCodes.get(cityPicker.getValue());
		// A throwaway list takes the district codes, since nothing below the districts is read.
		readChildren(cityCode, new ArrayList<String>(), districtNames);
		fillPicker(districtPicker, districtNames);
	}

	/**
	 * Fills codes and names with the entries under parentCode, ordered by code; both stay empty
	 * when the code has no lower level.
	 */
	private void readChildren(String parentCode, List<String> codes, List<String> names) {
		codes.clear();
		names.clear();
		if (areaJson == null || parentCode == null) {
			return;
		}
		JSONObject children = areaJson.optJSONObject(parentCode);
		if (children == null) {
			return;
		}
		Iterator<String> keys = children.keys();
		while (keys.hasNext()) {
			codes.add(keys.next());
		}
		// Codes are sorted as strings, so the wheel follows code order rather than the object's
		// key order; for codes of equal length, e.g. "110" and "120", that is numeric order.
		Collections.sort(codes);
		for (String code : codes) {
			names.add(children.optString(code));
		}
	}

	/**
	 * An empty list shows one blank row, so the column keeps its place.
	 */
	private void fillPicker(NumberPicker picker, List<String> names) {
		// A wheel cannot show zero rows, because its maximum value would then be -1.
		String[] values = names.isEmpty() ? new String[] { "" }
				: names.toArray(new String[names.size()]);
		// The old labels must go before the range shrinks, or the picker rejects the new range.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// For example, 3 names give the range 0 to 2, one value per name.
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
		picker.setWrapSelectorWheel(false);
	}

	private String pick(List<String> names, NumberPicker picker) {
		return names.isEmpty() ? "" : names.get(picker.getValue());
	}

	private JSONObject loadAreaJson() {
		InputStream in = null;
		try {
			in = getContext().getAssets().open(AREA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The asset is copied into memory in 8 KB chunks before parsing, because JSONObject is
			// built from a whole string.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are decoded as UTF-8 so the Chinese names come through intact.
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception: read and parse errors are printed, and the dialog runs
		// with no data.
		return null;
	}
}
