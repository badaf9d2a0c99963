/*
 * Copies a scroller entry's title, category, target id, page link, digest and share image and link
 * from JSON, using empty strings and 0 when keys are missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollTopData extends NetReponseData {

	public String title;
	public int cate;
	public int dataid;
	public String pageurl;

	public String digest;
	public String shareImg;
	public String shareUrl;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// No field here is checked for the text "null", so such a value reaches callers unchanged.
		title = json.optString("title", "");
		cate = json.optInt("cate", 0);
		dataid = json.optInt("dataid", 0);
		pageurl = json.optString("pageurl", "");
		digest = json.optString("digest", "");
		shareImg = json.optString("shareImg", "");
		shareUrl = json.optString("shareUrl", "");
	}

}
