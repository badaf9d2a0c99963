/*
 * Parses only the assessItems array of a review page into KoubeiCommentData entries, the same way
 * the detail parser builds its list.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoubeiCommentListData extends NetReponseData {
	public ArrayList<KoubeiCommentData> mListData;

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		JSONArray array = jsonObj.optJSONArray("assessItems");
		// With no array or an empty one, mListData is left null rather than empty.
		if (null != array && array.length() > 0) {
			mListData = new ArrayList<KoubeiCommentData>();
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jsonObject = array.getJSONObject(i);
				KoubeiCommentData data = new KoubeiCommentData();
				data.convertData(jsonObject);
				mListData.add(data);
			}
		}
	}
}
