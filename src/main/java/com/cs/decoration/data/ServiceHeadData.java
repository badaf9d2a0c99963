/*
 * Parses a service provider's profile header from JSON: identity and contact text, fee range,
 * score, experience, activity counters, share fields and, when present, a list of ProjectInfoData
 * items. Text fields fall back to empty strings and counters to 0, and decoStyle and resume are
 * also cleared when they read as "null".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHeadData extends NetReponseData {

	public int uid;
	public String username;
	public String mobile;
	public String rank;
	public int cellId;
	public String cellName;
	public String avatar;
	public String mAvatar;
	public int feeLow;
	public int feeHigh;
	public double totalScore;
	public int expYear;
	public String decoStyle;
	public String resume;
	public int caseCount;
	public int accessCount;
	public int worksCount;
	public int followStatus;
	public int fansCount;
	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;
	public int followCount;
	public int followedCount;
	// 参与项目数目
	public int projCount;
	public int pdCount;
	public ArrayList<ProjectInfoData> projItems;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// uid and totalScore use the no-fallback forms: a missing uid gives 0, and a missing or
		// non-numeric totalScore gives NaN, which compares false with every number.
		uid = json.optInt("uid");
		username = json.optString("username", "");
		mobile = json.optString("mobile", "");
		rank = json.optString("rank", "");
		cellId = json.optInt("cellId", 0);
		cellName = json.optString("cellName", "");
		avatar = json.optString("avatar", "");
		mAvatar = json.optString("mAvatar", "");
		feeLow = json.optInt("feeLow", 0);
		feeHigh = json.optInt("feeHigh", 0);
		totalScore = json.optDouble("totalScore");
		expYear = json.optInt("expYear", 0);

		decoStyle = json.optString("decoStyle", "");
		if (decoStyle.equals("null")) {
			decoStyle = "";
		}

		resume = json.optString("resume", "");
		if (resume.equals("null")) {
			resume = "";
		}

		caseCount = json.optInt("caseCount", 0);
		accessCount = json.optInt("accessCount", 0);
		worksCount = json.optInt("worksCount", 0);
		// A missing followStatus defaults to 1 rather than 0.
		followStatus = json.optInt("followStatus", 1);
		fansCount = json.optInt("fansCount", 0);
		shareUrl = json.optString("shareUrl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");
		followCount = json.optInt("followCount", 0);
		followedCount = json.optInt("followedCount", 0);
		projCount = json.optInt("projCount", 0);
		pdCount = json.optInt("pdCount", 0);

		// projItems stays null when the array is absent or empty.
		JSONArray userArray = json.optJSONArray("projItems");
		if (userArray != null && userArray.length() > 0) {
			projItems = new ArrayList<ProjectInfoData>();
			for (int i = 0; i < userArray.length(); i++) {
				ProjectInfoData data = new ProjectInfoData();
				// getJSONObject throws JSONException for an element that is not an object, ending
				// conversion with the earlier fields already assigned and projItems only partly
				// filled.
				JSONObject item = userArray.getJSONObject(i);
				data.convertData(item);
				projItems.add(data);
			}
		}
	}
}
