/*
 * Reads a set of page addresses, two column entries (address, picture and name each) and a
 * column-list address from one JSON object; each absent key becomes an empty string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkData extends NetReponseData {
	    public String knowUrl;//装修知识
		public String skillIndexUrl;
		public String picIndexUrl;
		public String toolkitUrl;//工具
		/**
		 * Columns 1 and 2 each take three parallel fields; another column would need a further
		 * trio both here and in convertData.
		 */
		public String column1Url;//专栏
		public String column1Pic;
		public String column1Name;
		public String column2Url;//专栏
		public String column2Pic;
		public String column2Name;
		public String columnListUrl;//专栏列表

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		knowUrl=jsonObj.optString("knowUrl","");
		skillIndexUrl=jsonObj.optString("skillIndexUrl","");
		picIndexUrl=jsonObj.optString("picIndexUrl","");
		toolkitUrl=jsonObj.optString("toolkitUrl","");
		column1Url=jsonObj.optString("column1Url","");
		column1Pic=jsonObj.optString("column1Pic","");
		column1Name=jsonObj.optString("column1Name","");
		column2Url=jsonObj.optString("column2Url","");
		column2Pic=jsonObj.optString("column2Pic","");
		column2Name=jsonObj.optString("column2Name","");
		columnListUrl=jsonObj.optString("columnListUrl","");
	}
}
