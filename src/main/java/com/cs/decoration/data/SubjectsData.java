/*
 * Copies one subject entry's category, id, page link, image, title and share fields from JSON.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsData extends NetReponseData {

	public int cate;
	public int dataid;
	public String pageurl;
	public String img0;
	public String title;

	public String shareTitle;
	public String shareDigest;
	public String shareUrl;
	public String shareImg;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// cate and dataid fall back to 0 when missing or non-numeric.
		cate = json.optInt("cate",0);
		dataid = json.optInt("dataid",0);
		pageurl = json.optString("pageurl", "");
		img0 = json.optString("img0", "");
		title = json.optString("title", "");
		// Only title is cleared when it reads as "null"; img0 and the share fields are passed on
		// unchanged.
		if(title.equals("null")){
			title = "";
		}
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImg = json.optString("shareImg", "");
		shareUrl = json.optString("shareUrl", "");
	}

}
