/*
 * Fills one content card's public fields from a JSON object; HomeListData creates one of these for
 * each element of its "contents" array. A missing int falls back to -1, except dataid which falls
 * back to 0, and a missing string falls back to "".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家-点点Data
 * 
 */
public class HomeContentsData extends NetReponseData {

	public int label;
	public int layOut;
	public int cate;
	public int dataid;
	public String pageurl;
	public String title;
	public String digest;
	public String img0;
	public String img1;
	public String img2;
	public int clickCount;
	public int applyCount;
	
	public String createTime;
	//分享信息
	public String shareTitle;
	public String shareDigest;
	public String shareImg;
	public String shareUrl;
	
	@Override
	public void convertData(JSONObject json) throws JSONException {
		label = json.optInt("label", -1);
		layOut = json.optInt("layOut", -1);
		cate = json.optInt("cate", -1);
		dataid = json.optInt("dataid", 0);
		pageurl = json.optString("pageurl", "");
		// optString returns a JSON null as the text "null". pageurl, title, digest and createTime
		// turn that text into "", while the image and share fields keep it as is.
		if(pageurl.equals("null")){
			pageurl = "";
		}
		
		title = json.optString("title", "");
		if(title.equals("null")){
			title = "";
		}
		
		digest = json.optString("digest", "");
		if(digest.equals("null")){
			digest = "";
		}
		
		img0 = json.optString("img0", "");
		img1 = json.optString("img1", "");
		img2 = json.optString("img2", "");
		
		clickCount = json.optInt("clickCount", -1);
		applyCount = json.optInt("applyCount", -1);
		
		createTime = json.optString("createTime", "");
		if(createTime.equals("null")){
			createTime = "";
		}
		
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImg = json.optString("shareImg", "");
		shareUrl = json.optString("shareUrl", "");
	}

}
