/*
 * Parses one review: reviewer identity, date, text, three score strings and a phase, then its
 * nested parts: the image list, a follow-up review, the reviewed user and a merchant item. Each
 * nested object is built unless its key holds a JSON null, and each is filled by that type's own
 * convertData. The image list is created with the instance and only appended to, so a second
 * convertData call adds the images again.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessItemData extends NetReponseData {

    public int assessType;//点评类型

    public int uid;//用户id
    public String username;//用户名
    public String avatar;//用户头像
    public String assessDate;//点评时间
    public String assessTxt;//点评
    public String scoreProf;
    public String scoreManner;
    public String scoreActive;

    public String phase;



    public List<ImageItemData> imageItemDatas = new ArrayList<ImageItemData>();

    public AddAssessItemData addAssessItemData;

    public TargetUserItemData targetUserItemData;


    public MerItemData merItemData;

    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            assessType = dataJsonObject.optInt("assessType", 0);
            uid = dataJsonObject.optInt("uid", 0);
            username = dataJsonObject.optString("username", "");
            avatar = dataJsonObject.optString("avatar", "");
            assessDate = dataJsonObject.optString("assessDate");
            assessTxt = dataJsonObject.optString("assessTxt");
            scoreProf = dataJsonObject.optString("scoreProf", "");
            scoreManner = dataJsonObject.optString("scoreManner", "");
            scoreActive = dataJsonObject.optString("scoreActive", "");
            phase = dataJsonObject.optString("phase", "");

            // optString yields "null" for a JSON null; a missing key gives "" and passes this
            // check, so the loop also tests imgArray for null.
            if (!dataJsonObject.optString("images").equals("null")){
                JSONArray imgArray = dataJsonObject.optJSONArray("images");
                for (int i=0; imgArray != null && i<imgArray.length(); i++){
                    JSONObject jsonObject = imgArray.optJSONObject(i);
                    ImageItemData imageItemData = new ImageItemData();
                    imageItemData.convertData(jsonObject);
                    imageItemDatas.add(imageItemData);
                }
            }

            // Only an explicit JSON null skips this block; a missing key gives an empty string and
            // still enters it, so optJSONObject then returns null for convertData.
            if (!dataJsonObject.optString("addAssess").equals("null")){
                addAssessItemData = new AddAssessItemData();
                JSONObject object = dataJsonObject.optJSONObject("addAssess");
                addAssessItemData.convertData(object);
            }

            // Same test as for addAssess: targetUserItemData is built unless the key holds a JSON
            // null.
            if (!dataJsonObject.optString("targetUser").equals("null")){
                targetUserItemData = new TargetUserItemData();
                JSONObject object = dataJsonObject.optJSONObject("targetUser");
                targetUserItemData.convertData(object);
            }

            // Same test again: merItemData is built unless merItem holds a JSON null, and
            // otherwise stays null.
            if (!dataJsonObject.optString("merItem").equals("null")){
                merItemData = new MerItemData();
                JSONObject object = dataJsonObject.optJSONObject("merItem");
                merItemData.convertData(object);
            }


        }
}
