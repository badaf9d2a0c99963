/*
 * Parses one case entry: descriptive strings, designer identity, counters, fee, project id and the
 * listImg URLs of its images. Four text fields that arrive as a JSON null come out of optString as
 * "null" and are blanked, and the images list keeps only listImg values longer than four
 * characters.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseInfoData extends NetReponseData {

    public String workname;
    public String houseType;
    public String houseArea;
    public int id;
    public int designerid;
    public String designerName;
    public String designerAvatar;
    public int commentCount;
    public int clickCount;
    public int appraiseCount;
    public int shareCount;
    public int picCount;
    public String decoStyle;
    public int fee;
    public int projid;

    public List<String> images = new ArrayList<String>();


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            // id and designerid pass no default, so optInt returns 0 when they are missing.
            id = dataJsonObject.optInt("id");
            workname = dataJsonObject.optString("workname", "");
        // Turns the text "null" that optString returns for a JSON null into an empty string;
        // designerName and designerAvatar are not treated this way.
        if (workname.equals("null")) {
            workname = "";
        }
            houseType = dataJsonObject.optString("houseType", "");
        if (houseType.equals("null")) {
            houseType = "";
        }
            houseArea = dataJsonObject.optString("houseArea", "");
        if (houseArea.equals("null")) {
            houseArea = "";
        }
            decoStyle = dataJsonObject.optString("decoStyle", "");
        if (decoStyle.equals("null")) {
            decoStyle = "";
        }
            fee = dataJsonObject.optInt("fee", 0);
            designerid = dataJsonObject.optInt("designerid");
            designerName = dataJsonObject.optString("designerName", "");
            designerAvatar = dataJsonObject.optString("designerAvatar", "");
            commentCount = dataJsonObject.optInt("commentCount", 0);
            clickCount = dataJsonObject.optInt("clickCount", 0);
            appraiseCount = dataJsonObject.optInt("appraiseCount", 0);
            shareCount = dataJsonObject.optInt("shareCount", 0);
            picCount = dataJsonObject.optInt("picCount", 0);
            projid = dataJsonObject.optInt("projid", 0);

            // A missing "images" makes jsonArray null, and then no images are added.
            JSONArray jsonArray = dataJsonObject.optJSONArray("images");
            for (int i =0; jsonArray != null && i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String str = jsonObject.optString("listImg", "");
                // Only strings longer than 4 characters are kept: "" or "null" (length 4) are
                // dropped, while a longer value such as "a/b.jpg" (7 characters) is added.
                if (str.length()>4){
                    images.add(str);
                }
            }
        }
}
