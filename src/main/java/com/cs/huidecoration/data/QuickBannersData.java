/*
 * Reads one quick-access banner: a category, a data id, a page address, display title, digest and
 * image, and share metadata. cate defaults to -1 when absent, which keeps it apart from a real
 * category 0. Only title, digest and img0 are blanked when they arrive as "null". pageurl and the
 * share fields are taken as read.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickBannersData extends NetReponseData {
	public int cate;// 类别
	public int dataid;
	public String pageurl;
	public String title;
	public String digest;// 摘要
	public String shareTitle;// 分享标题
	public String shareDigest;// 分享摘要
	public String shareImg;// 分享图片
	public String shareUrl; // 分享链接
	public String img0;

	public QuickBannersData() {

	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.cate = json.optInt("cate", -1);
		this.dataid = json.optInt("dataid", 0);
		this.pageurl = json.optString("pageurl", "");
		this.title = json.optString("title", "");
		if(this.title.equals("null")){
			this.title="";
		}
		this.digest = json.optString("digest", "");
		if(this.digest.equals("null")){
			this.digest="";
		}
		this.shareTitle = json.optString("shareTitle", "");
		this.shareDigest = json.optString("shareDigest", "");
		this.shareImg = json.optString("shareImg", "");
		this.shareUrl = json.optString("shareUrl", "");
		this.img0 = json.optString("img0", "");
		if(this.img0.equals("null")){
			this.img0="";
		}
	}

}
