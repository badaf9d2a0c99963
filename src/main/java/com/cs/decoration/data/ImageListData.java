/*
 * Builds the construction photo list from "detailItems", one ImageData per element in array order.
 * mListData stays null when the array is missing or empty, so callers must check it for null. A
 * non-empty array replaces it with a fresh list on each call.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工图片列表
 * 
 */
public class ImageListData extends NetReponseData {

	public ArrayList<ImageData> mListData;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		JSONArray imgArray = json.optJSONArray("detailItems");
		if (imgArray != null && imgArray.length() > 0) {
			mListData = new ArrayList<ImageData>();
			for (int i = 0; i < imgArray.length(); i++) {
				JSONObject object = imgArray.optJSONObject(i);
				ImageData imgData = new ImageData();

				imgData.convertData(object);
				mListData.add(imgData);
			}
		}
	}
}
