/*
 * Copies one promotion entry from JSON: promotion and merchant ids, merchant name, title, digest,
 * list image, four counters and two mall URLs.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferData extends NetReponseData
{
	public int promid;
	public int merid;
	public String mername;
	public String title;
	public String digest;
	public String listImg;
	public int commentCount;
	public int appraiseCount;
	public int shareCount;
	public int clickCount;
	public String mallmerchanturl;
	public String mallpromotionurl;
	
	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		// optInt without a default still returns 0 for a missing id, the same value the counters
		// below fall back to.
		promid = json.optInt("promid");
		merid = json.optInt("merid");
		mername = json.optString("mername", "");
		title = json.optString("title", "");
		digest = json.optString("digest", "");
		listImg = json.optString("listImg", "");
		commentCount = json.optInt("commentCount", 0);
		appraiseCount = json.optInt("appraiseCount", 0);
		shareCount = json.optInt("shareCount", 0);
		clickCount = json.optInt("clickCount", 0);
		// Both mall URLs become empty strings when absent.
		mallmerchanturl = json.optString("mallmerchanturl", "");
		mallpromotionurl = json.optString("mallpromotionurl", "");
	}

}
