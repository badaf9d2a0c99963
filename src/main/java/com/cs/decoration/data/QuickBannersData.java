/*
 * Copies one banner entry's fields out of a JSON object, with empty-string fallbacks for text and
 * a few fields cleared when they read as the text "null".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickBannersData extends NetReponseData {

	public int cate;
	public int dataid;
	public String pageurl;
	public String title;
	public String digest;
	public String shareTitle;
	public String shareDigest;
	public String shareUrl;
	public String shareImg;
	public String img0;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// A missing or non-numeric cate becomes -1, so callers can tell it apart from a real 0.
		cate = json.optInt("cate", -1);
		dataid = json.optInt("dataid", 0);
		pageurl = json.optString("pageurl", "");

		title = json.optString("title", "");
		// Only title, digest and img0 get this "null" cleanup; the share fields keep whatever text
		// arrives.
		if (title.equals("null")) {
			title = "";
		}
		digest = json.optString("digest", "");
		if (digest.equals("null")) {
			digest = "";
		}
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImg = json.optString("shareImg", "");
		shareUrl = json.optString("shareUrl", "");

		img0 = json.optString("img0", "");
		if (img0.equals("null")) {
			img0 = "";
		}

	}

}
