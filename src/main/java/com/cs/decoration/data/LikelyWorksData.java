/*
 * Reads one suggested work from JSON: its id, name and cover image, the designer who made it, and
 * four counters for clicks, comments, appraisals and shares.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LikelyWorksData extends NetReponseData {
	public int id;
	public String workname;
	public String coverImg;
	public int designerid;
	public String designername;
	public String designerAvatar;
	public int clickCount;
	public int commentCount;
	public int appraiseCount;
	public int shareCount;

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		id=jsonObj.optInt("id",0);
		workname=jsonObj.optString("workname","");
		coverImg=jsonObj.optString("coverimg","");
		designerid=jsonObj.optInt("designerid",0);
		designername=jsonObj.optString("designerName","");
		designerAvatar=jsonObj.optString("designerAvatar","");
		// All four counters default to 0 when absent, so a missing counter cannot be told apart
		// from a real zero.
		clickCount=jsonObj.optInt("clickCount",0);
		commentCount=jsonObj.optInt("commentCount",0);
		appraiseCount=jsonObj.optInt("appraiseCount",0);
		shareCount=jsonObj.optInt("shareCount",0);
	}
}
