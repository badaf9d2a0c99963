/*
 * Parses a profile page for one person: identity and contact fields, rating, city, experience and
 * case counts, follow state, a résumé, sharing data, social counters and a list of projects, each
 * project handed to ProjectInfoData.convertData. Reads are lenient, so absent keys default instead
 * of throwing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDetailData extends NetReponseData {
	public int uid;
	public String username;
	public String avatar;
	public double totalScore;
	public String mobile;     
	public String rank;
	public int cellId;
	public String cellName;
	
	
	public String mAvatar;
	public int expYear;
	public int caseCount;
	public int accessCount;
	public int followStatus;
	public String resume;
	
	public String shareTitle;
	public String shareDigest;
	public String shareUrl;
	public String shareImage;
	
	
	public int fansCount;
	public int followCount;
	public int followedCount;
	public int projCount;
	public int pdCount;
	
	public ArrayList<ProjectInfoData> projectInfoDatas = null;

	public void convertData(JSONObject jsonObj) throws JSONException {
		uid = jsonObj.optInt("uid");
		username = jsonObj.optString("username");
		avatar = jsonObj.optString("avatar");
		// optDouble yields NaN when totalScore is absent.
		totalScore = jsonObj.optDouble("totalScore");
		mobile=jsonObj.optString("mobile");
		rank=jsonObj.optString("rank", "");
		cellId=jsonObj.optInt("cellId",0);
		cellName=jsonObj.optString("cellName","");
		mAvatar=jsonObj.optString("mAvatar","");
		// expYear, caseCount and followStatus have no explicit default and take optInt's 0.
		expYear = jsonObj.optInt("expYear");
		caseCount = jsonObj.optInt("caseCount");
		accessCount=jsonObj.optInt("accessCount",0);
		followStatus = jsonObj.optInt("followStatus");
		resume= jsonObj.optString("resume","");
		// A JSON null résumé reads back as the text "null" and is swapped for a fixed placeholder
		// text rather than blanked, unlike the other parsers here.
		if (resume.equals("null")) {
			resume = "暂无个人简介";

		}
		shareUrl= jsonObj.optString("shareUrl","");
		shareTitle= jsonObj.optString("shareTitle","");
		shareDigest= jsonObj.optString("shareDigest","");
		shareImage= jsonObj.optString("shareImage","");
		
		fansCount= jsonObj.optInt("fansCount",0);
		followCount= jsonObj.optInt("followCount",0);
		followedCount= jsonObj.optInt("followedCount",0);
		projCount= jsonObj.optInt("projCount",0);
		pdCount= jsonObj.optInt("pdCount",0);

		JSONArray array = jsonObj.optJSONArray("projItems");
		// projectInfoDatas stays null when projItems is absent or empty; a non-object element
		// makes getJSONObject throw partway through.
		if (null != array && array.length() > 0) {
			projectInfoDatas = new ArrayList<ProjectInfoData>();
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jsonObject = array.getJSONObject(i);
				ProjectInfoData data = new ProjectInfoData();
				data.convertData(jsonObject);
				projectInfoDatas.add(data);
			}
		}
	}
}
