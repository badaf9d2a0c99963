/*
 * Reads one person summary from JSON: id, real name, avatar, work years, score, slogan, case
 * count, city and follow status, with absent keys falling back to defaults.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterInfoData extends NetReponseData {
	public int uid;//用户id
	public String realname;//名称
	public	String sAvatar;//头像
	public int workYear;//工作年限
	public double totalScore;//总评分
	public	String slogan;//个人简介
	public int caseCount;//项目案例
	public int cellId;//cellId，城市
	public String cellname;//cellname 名称
	public int followStatus;
	
	
	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		uid = jsonObj.optInt("uid");
		realname=jsonObj.optString("realname","");
		sAvatar=jsonObj.optString("sAvatar","");
		workYear=jsonObj.optInt("workYear",0);
		// No fallback is given, so a missing score is NaN.
		totalScore=jsonObj.optDouble("totalScore");
		slogan=jsonObj.optString("slogan","");
		// Both slogan and cellname turn a JSON null, which optString returns as "null", into an
		// empty string.
		if (slogan.equals("null")) {
			slogan = "";

		}
		caseCount=jsonObj.optInt("caseCount",0);
		cellId=jsonObj.optInt("cellId");
		cellname=jsonObj.optString("cellname","");
		if (cellname.equals("null")) {
			cellname = "";

		}
		followStatus=jsonObj.optInt("followStatus");
		
	}

}
