/*
 * Parses the detailItems array into a list of ImageData, one per element, in array order.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListData extends NetReponseData {
	
	public ArrayList<ImageData> mListData;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		JSONArray imgArray = jsonObject.optJSONArray("detailItems");
		// An absent or empty array leaves mListData null rather than an empty list, so callers
		// must null-check it.
		if (imgArray == null || imgArray.length() <= 0) {
			return;
		}
		mListData = new ArrayList<ImageData>();
		for (int i = 0; i < imgArray.length(); i++) {
			JSONObject obj = imgArray.optJSONObject(i);
			ImageData idd = new ImageData();
			idd.convertData(obj);
			mListData.add(idd);
		}
	}
}
