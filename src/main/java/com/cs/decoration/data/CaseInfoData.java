/*
 * Parses one work entry. Text fields are read with JSON null turned into an empty string, and
 * numbers default to 0. The images array is reduced to a list of listImg URLs. That list is
 * created with the instance and only appended to here.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*{
        "id": 132,
        "workName": “xxxxx”,
        "houseType”:"xxx",
        "houseArea”:"200",
        "decoStyle”:”xxx”,
        "fee": 500000,
        "designerid": 1,
        "designerName": “haha”,
        "designerAvatar": “http://xxx/xx.jpg”,
        "commentCount": 3,//评论数
        "appraiseCount": 3,//心评数
        "clickCount": 3，//点击数(暂不统计)
        "shareCount": 3，//分享数(暂不统计)
        "images" : [
        {
        "id" : 2,
        "listImg" : "..."
        },
        {
        "id" : 3,
        "listImg" : "..."
        }
        ]*/

public class CaseInfoData extends NetReponseData {

    public int id;
    public String workname;
    public String houseType;
    public String houseArea;
    public String decoStyle;
    public int fee; //价格
    public int designerid;
    public String designerName;
    public String designerAvatar;
    public int commentCount;
    public int clickCount;
    public int appraiseCount;
    public int shareCount;
    public int picCount;
    public int projid;
    /**
     * Holds only URL strings, not the image ids from the array.
     */
    public List<String> images = new ArrayList<String>();


    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        id = jsonObject.optInt("id", 0);
        // Each text field goes through the same two steps: optString with an empty fallback, then
        // the text "null", which a JSON null produces, is replaced by an empty string.
        workname = jsonObject.optString("workname", "");
        if(workname.equals("null")) {
            workname = "";
        }
        houseType = jsonObject.optString("houseType", "");
        if(houseType.equals("null")) {
            houseType = "";
        }
        houseArea = jsonObject.optString("houseArea", "");
        if(houseArea.equals("null")) {
            houseArea = "";
        }
        decoStyle = jsonObject.optString("decoStyle", "");
        if(decoStyle.equals("null")) {
            decoStyle = "";
        }
        fee = jsonObject.optInt("fee", 0);
        // designerid alone has no explicit fallback, but optInt still gives 0 when it is absent.
        designerid = jsonObject.optInt("designerid");
        designerName = jsonObject.optString("designerName", "");
        designerAvatar = jsonObject.optString("designerAvatar", "");
        commentCount = jsonObject.optInt("commentCount", 0);
        clickCount= jsonObject.optInt("clickCount", 0);
        appraiseCount = jsonObject.optInt("appraiseCount", 0);
        shareCount = jsonObject.optInt("shareCount", 0);
        picCount = jsonObject.optInt("picCount", 0);
        projid = jsonObject.optInt("projid", 0);
        // 只保留有效的图片地址
        JSONArray jsonArrayImages = jsonObject.optJSONArray("images");
        for(int i = 0; jsonArrayImages != null && i < jsonArrayImages.length(); i ++) {
            JSONObject jsonObject1 = jsonArrayImages.optJSONObject(i);
            String url = jsonObject1.optString("listImg", "");
            // Only URLs longer than four characters are kept, so an empty string, or the text
            // "null" that a JSON null gives, is dropped. A two-element array with one empty
            // listImg yields a one-item list.
            if(url.length() > 4) {
                images.add(url);
            }
        }
    }
}
