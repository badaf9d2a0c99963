/*
 * Reads a set of link URLs for the home screen's entries and its two columns, each column with its
 * URL, picture and name.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * link的数据类
 * 
 */
public class LinkData extends NetReponseData {

	//知识
	public String knowUrl;
	//技巧
	public String skillIndexUrl;
	//实景图
	public String picIndexUrl;
	//工具
	public String toolkitUrl;
	//专栏1
	public String column1Url;
	/**
	 * column1Pic and column1Name pair with column1Url above, as column2Pic and column2Name pair
	 * with column2Url.
	 */
	public String column1Pic;
	public String column1Name;
	//专栏2
	public String column2Url;
	public String column2Pic;
	public String column2Name;
	//专栏列表页
	public String columnListUrl;
	
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// Every key has an empty-string fallback, so no field is null after convertData, and an
		// absent key cannot be told apart from an empty value.
		knowUrl = jsonObject.optString("knowUrl","");
		skillIndexUrl = jsonObject.optString("skillIndexUrl","");
		picIndexUrl = jsonObject.optString("picIndexUrl","");
		toolkitUrl = jsonObject.optString("toolkitUrl","");
		column1Url = jsonObject.optString("column1Url","");
		column1Pic = jsonObject.optString("column1Pic","");
		column1Name = jsonObject.optString("column1Name","");
		column2Url = jsonObject.optString("column2Url","");
		column2Pic = jsonObject.optString("column2Pic","");
		column2Name = jsonObject.optString("column2Name","");
		columnListUrl = jsonObject.optString("columnListUrl","");
	}
}
