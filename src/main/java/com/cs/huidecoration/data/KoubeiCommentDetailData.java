/*
 * Reads review summary scores, their Deta counterparts and a review count, then parses the
 * assessItems array into KoubeiCommentData entries.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 评论详情
 */
public class KoubeiCommentDetailData extends NetReponseData {

	public double mScoreProf;
	public double mScoreManner;
	public double mScoreActive;
	public double mScoreProfDeta;
	public double mScoreMannerDeta;
	public double mScoreActiveDeta;
	public int mCommentCount;
	public ArrayList<KoubeiCommentData> mListData;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// A missing score reads as NaN, since optDouble is called without a fallback.
		mScoreProf = jsonObject.optDouble("scoreProf");
		mScoreManner = jsonObject.optDouble("scoreManner");
		mScoreActive = jsonObject.optDouble("scoreActive");
		
		mScoreProfDeta = jsonObject.optDouble("scoreProfDeta");
		mScoreMannerDeta = jsonObject.optDouble("scoreMannerDeta");
		mScoreActiveDeta = jsonObject.optDouble("scoreActiveDeta");
		
		// The count comes from assessCount, not from the length of assessItems, so the two can
		// differ.
		mCommentCount = jsonObject.optInt("assessCount");
		JSONArray imgArray = jsonObject.optJSONArray("assessItems");
		// When the array is absent or empty, mListData stays null while the scores and count above
		// are already set.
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
