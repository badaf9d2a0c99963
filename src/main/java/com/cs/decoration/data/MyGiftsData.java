/*
 * Parses two independent arrays, sumList into GoodsData and detailList into DetailData, appending
 * each element to a list created with the object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftsData extends NetReponseData {
	public List<GoodsData> sumList = new ArrayList<GoodsData>();
	public List<DetailData> detailList = new ArrayList<DetailData>();

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		JSONArray jsonArray1 = jsonObj.optJSONArray("sumList");
		// The null test sits in the loop condition, so an absent array just skips the loop and
		// leaves its list empty.
		for (int i = 0; jsonArray1 != null && i < jsonArray1.length(); i++) {

			GoodsData goodsData = new GoodsData();

			goodsData.convertData(jsonArray1.optJSONObject(i));

			sumList.add(goodsData);

		}

		JSONArray jsonArray2 = jsonObj.optJSONArray("detailList");
		for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
			DetailData detailData = new DetailData();

			detailData.convertData(jsonArray2.optJSONObject(i));

			detailList.add(detailData);
		}
	}

}
