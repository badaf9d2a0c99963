/*
 * Copies one shortcut entry's category, title, image, page link and share fields from JSON.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutData extends NetReponseData {

	public int cate;
	public String title;
	public String img0;
	public String pageurl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;
	public String shareUrl;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// Every key falls back to 0 or an empty string, and no field is checked for the text
		// "null".
		cate = json.optInt("cate", 0);
		title = json.optString("title", "");
		img0 = json.optString("img0", "");
		pageurl = json.optString("pageurl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");
		shareUrl = json.optString("shareUrl", "");
	}

}
