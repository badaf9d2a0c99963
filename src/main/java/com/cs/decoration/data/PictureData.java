/*
 * Copies one picture or work summary out of a JSON object into public fields: ids, cover image,
 * names and style, designer avatar and title, and five counters.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureData extends NetReponseData
{
    public int id;
    public int designerid;
    public String coverimg;
    public String workname;
    public String decoStyle;
    public String designerName;
    public String designerAvatar;
    public String designerTitle;
    public int clickCount;
    public int commentCount;
    public int appraiseCount;
    public int shareCount;
    public int viewCount;

    @Override
    public void convertData(JSONObject json) throws JSONException
    {
        // Every key has an explicit default, 0 for numbers and an empty string for text, so a
        // partial object parses without throwing and missing counters read as 0.
        id = json.optInt("id", 0);
        designerid = json.optInt("designerid", 0);
        coverimg = json.optString("coverimg", "");
        workname = json.optString("workname", "");
        decoStyle = json.optString("decoStyle", "");
        designerName = json.optString("designerName", "");
        designerAvatar = json.optString("designerAvatar", "");
        designerTitle = json.optString("designerTitle", "");
        clickCount = json.optInt("clickCount", 0);
        commentCount = json.optInt("commentCount", 0);
        appraiseCount = json.optInt("appraiseCount", 0);
        shareCount = json.optInt("shareCount", 0);
        viewCount = json.optInt("viewCount", 0);
    }

}
