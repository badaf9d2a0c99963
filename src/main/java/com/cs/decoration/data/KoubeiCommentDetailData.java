/*
 * Parses a rating summary: three averaged sub-scores, their companion Deta values, the review
 * count and the review list, handing each list element to KoubeiCommentData.convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoubeiCommentDetailData extends NetReponseData {
	public double mScoreProf;
	public double mScoreManner;
	public double mScoreActive;
	public int mCommentCount;
	public ArrayList<KoubeiCommentData> mListData;

	public double mScoreProfDeta;
	public double mScoreMannerDeta;
	public double mScoreActiveDeta;

	public void convertData(JSONObject jsonObj) throws JSONException {
		mScoreProf = jsonObj.optDouble("scoreProf");
		mScoreManner = jsonObj.optDouble("scoreManner");
		mScoreActive = jsonObj.optDouble("scoreActive");
		mScoreProfDeta = jsonObj.optDouble("scoreProfDeta");
		mScoreMannerDeta = jsonObj.optDouble("scoreMannerDeta");
		mScoreActiveDeta = jsonObj.optDouble("scoreActiveDeta");
		mCommentCount = jsonObj.optInt("assessCount");
		JSONArray array = jsonObj.optJSONArray("assessItems");
		// mListData stays null when assessItems is absent or empty, so readers must null-check it
		// rather than test for an empty list.
		if (null != array && array.length() > 0) {
			mListData = new ArrayList<KoubeiCommentData>();
			for (int i = 0; i < array.length(); ++i) {
				// getJSONObject throws JSONException for a non-object element, aborting the parse
				// with the list partly filled.
				JSONObject jsonObject = array.getJSONObject(i);
				KoubeiCommentData data = new KoubeiCommentData();
				data.convertData(jsonObject);
				mListData.add(data);
			}
		}
	}
}
