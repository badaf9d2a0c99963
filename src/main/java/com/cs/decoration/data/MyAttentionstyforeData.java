/*
 * Parses a followed-users list: each element of the users array becomes a new instance of this
 * same class filled through its setters, and the results gather in the arrayList of the object
 * convertData was called on. Fields are private with plain getters and setters; only the outer
 * instance's list is filled, and each entry's own list stays empty.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class MyAttentionstyforeData extends NetReponseData {
	private Long followid;
	private Long uid;
	private String username;
	private String avatar;
	private double totalScore;
	private Integer expYear;
	private Integer caseCount;
	private String occurTime;
	private Integer feeLow;// 报价低
	private Integer feeHigh;// 报价高
	/**
	 * Starts empty and is shared by reference through getArrayList, so callers see additions made
	 * by later convertData calls; setArrayList replaces it outright.
	 */
	private ArrayList<MyAttentionstyforeData> arrayList = new ArrayList<MyAttentionstyforeData>();

	public Long getFollowid() {
		return followid;
	}

	public void setFollowid(Long followid) {
		this.followid = followid;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public Integer getExpYear() {
		return expYear;
	}

	public void setExpYear(Integer expYear) {
		this.expYear = expYear;
	}

	public Integer getCaseCount() {
		return caseCount;
	}

	public void setCaseCount(Integer caseCount) {
		this.caseCount = caseCount;
	}

	public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	public ArrayList<MyAttentionstyforeData> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<MyAttentionstyforeData> arrayList) {
		this.arrayList = arrayList;
	}

	public Integer getFeeLow() {
		return feeLow;
	}

	public void setFeeLow(Integer feeLow) {
		this.feeLow = feeLow;
	}

	public Integer getFeeHigh() {
		return feeHigh;
	}

	public void setFeeHigh(Integer feeHigh) {
		this.feeHigh = feeHigh;
	}

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		// getJSONArray throws JSONException when users is absent or not an array, unlike the opt
		// reads used for every field below.
		JSONArray jsonArray = jsonObj.getJSONArray("users");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			MyAttentionstyforeData attentionstyforeData = new MyAttentionstyforeData();
			// optLong gives 0 for a missing followid or uid, so these Long fields are never null
			// after parsing.
			attentionstyforeData.setFollowid(jsonObject1.optLong("followid"));
			attentionstyforeData.setUid(jsonObject1.optLong("uid"));
			attentionstyforeData.setUsername(jsonObject1.optString("username"));
			attentionstyforeData.setAvatar(jsonObject1.optString("avatar"));
			attentionstyforeData.setTotalScore(jsonObject1.optDouble("totalScore", 0));
			// expYear and caseCount default to 0; feeLow and feeHigh are given 0 explicitly too.
			attentionstyforeData.setExpYear(new Integer(jsonObject1.optInt("expYear")));
			attentionstyforeData.setCaseCount(new Integer(jsonObject1.optInt("caseCount")));
			// The millisecond timestamp is turned into text with the pattern yyyy-MM-dd HH:mm; a
			// missing occurTime passes 0 to DateUtil.formatDateForMill.
			attentionstyforeData
					.setOccurTime(DateUtil.formatDateForMill(jsonObject1.optLong("occurTime", 0),
							"yyyy-MM-dd HH:mm"));
			attentionstyforeData.setFeeLow(new Integer(jsonObject1.optInt("feeLow", 0)));
			attentionstyforeData.setFeeHigh(new Integer(jsonObject1.optInt("feeHigh", 0)));
			arrayList.add(attentionstyforeData);
		}
	}

}
