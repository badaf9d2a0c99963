/*
 * Parses an image-search response: mCount takes "displayNum", and each non-empty object in "data"
 * becomes a SearchImgData appended to mListData, after which the list size is logged.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.C;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchImgListData extends NetReponseData {

	public int mCount;
	public ArrayList<SearchImgData> mListData = new ArrayList<SearchImgData>();

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// mCount is not tied to mListData.size(); for example, 3 entries with one empty object
		// give a size of 2 whatever displayNum says.
		mCount = json.optInt("displayNum");
		JSONArray imgsArray = json.optJSONArray("data");
		if (imgsArray != null && imgsArray.length() > 0) {
			for (int i = 0; i < imgsArray.length(); i++) {
				JSONObject jsonItem = imgsArray.optJSONObject(i);
				if (jsonItem == null || jsonItem.length() <= 0) {
					continue;
				}
				SearchImgData data = new SearchImgData();
				data.convertData(jsonItem);
				mListData.add(data);
			}
			C.Log("search list size = " + mListData.size());
		}
	}

}
