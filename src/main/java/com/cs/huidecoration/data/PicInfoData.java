/*
 * Reads one picture tile's id, title, image address and project id, plus its share, click, comment
 * and appraise counts, with missing counts set to 0.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PicInfoData extends NetReponseData {

	public int id;
	public String imgUrl;
	public int projid;
    public int shareCount;
    public int clickCount;
    public int commentCount;
    public int appraiseCount;
    public String workname;

	@Override
	public void convertData(JSONObject json) throws JSONException {
        id = json.optInt("id");
        workname = json.optString("workname","");
        // A title that arrives as the text "null" is blanked so it is not shown literally.
        if (workname.equals("null")){
            workname = "";
        }
        imgUrl = json.optString("imgUrl","");
        commentCount = json.optInt("commentCount",0);
        clickCount = json.optInt("clickCount",0);
        appraiseCount = json.optInt("appraiseCount",0);
        shareCount = json.optInt("shareCount",0);
        projid = json.optInt("projid",0);
	}
	
}
