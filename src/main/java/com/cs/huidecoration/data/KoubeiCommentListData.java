/*
 * Parses the assessItems array into a list of KoubeiCommentData, without the summary scores that
 * KoubeiCommentDetailData also reads.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoubeiCommentListData extends NetReponseData {
	
	public ArrayList<KoubeiCommentData> mListData;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		JSONArray imgArray = jsonObject.optJSONArray("assessItems");
		// A missing or empty array leaves mListData null; a non-object element makes getJSONObject
		// throw JSONException.
		if (imgArray == null || imgArray.length() <= 0) {
			return;
		}
		mListData = new ArrayList<KoubeiCommentData>();
		for (int i = 0; i < imgArray.length(); i++) {
			JSONObject obj = imgArray.getJSONObject(i);
			KoubeiCommentData idd = new KoubeiCommentData();
			idd.convertData(obj);
			mListData.add(idd);
		}
	}
}
