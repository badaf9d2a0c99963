/*
 * Holds one topic's header: id, name, digest, banner and logo images, UGC flag, view, post and
 * follower counts, and the creator's id and name. Each field is read from the JSON key of the same
 * name, with "" for missing text and 0 for missing numbers.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicData extends NetReponseData {

	//话题id
	public int id;
	//话题名称
	public String name;
	//摘要
	public String digest;
	//封面图
	public String bannerImg;
	//logo图
	public String logoImg;
	//UGC 标记
	public int ugcFlag;
	//被浏览次数
	public int clickCount;
	//关联动态数
	public int dynamicCount;
	//被关注数
	public int followCount;
	//创建用户ID
	public int uid;
	//创建者用户名
	public String creatUsername;


	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		id = jsonObject.optInt("id",0);
		name = jsonObject.optString("name","");
		digest = jsonObject.optString("digest","");
		bannerImg = jsonObject.optString("bannerImg","");
		logoImg = jsonObject.optString("logoImg","");
		ugcFlag = jsonObject.optInt("ugcFlag",0);
		clickCount = jsonObject.optInt("clickCount",0);
		dynamicCount = jsonObject.optInt("dynamicCount",0);
		followCount = jsonObject.optInt("followCount",0);
		uid = jsonObject.optInt("uid",0);
		creatUsername = jsonObject.optString("creatUsername","");

	}
}
