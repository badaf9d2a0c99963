/*
 * Holds a design work's summary card: cover image, name, style, the designer's id, name, avatar
 * and label, plus click, comment, appraise, share and view counts. Each field is read with an
 * explicit default, 0 for numbers and empty text for strings, so a missing key never throws.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureData extends NetReponseData {

	public int id;
	public int designerid;
	public String coverimg;
	public String workname;
	public String decoStyle; // 设计风格
	public String designerName;
	public String designerAvatar;
	public String designerTitle; // 设计师标签
	public int clickCount;
	public int commentCount;
	public int appraiseCount;
	public int shareCount;
	public int viewCount;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.id = json.optInt("id", 0);
		this.designerid = json.optInt("designerid", 0);
		this.coverimg = json.optString("coverimg", "");
		this.workname = json.optString("workname", "");
		this.decoStyle = json.optString("decoStyle", "");
		this.designerName = json.optString("designerName", "");
		this.designerAvatar = json.optString("designerAvatar", "");
		this.designerTitle = json.optString("designerTitle", "");
		this.clickCount = json.optInt("clickCount", 0);
		this.commentCount = json.optInt("commentCount", 0);
		this.appraiseCount = json.optInt("appraiseCount", 0);
		this.shareCount = json.optInt("shareCount", 0);
		this.viewCount = json.optInt("viewCount", 0);
	}

}
