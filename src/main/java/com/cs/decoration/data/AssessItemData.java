/*
 * Holds one review record parsed from a JSON object. Scalar fields are read with defaults. Then
 * the images array and the nested addAssess, targetUser and merItem objects are each passed to
 * their own data class's convertData. Image entries are appended to the list created with the
 * instance, so parsing twice into one object adds to the earlier images. Each nested holder is
 * left null when its key holds JSON null.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *        assessType: 0, //评价类型
 assessDate: "2015年03月23号", //评价日期
 assessTxt: "评论内容", //评论内容
 imgCount: 5, //晒图数量
 scoreProf: "2", //专业能力
 scoreManner: "4", //服务态度
 scoreActive: "3", //服务积极
 phase: "b2e0fc74574ffb", //施工阶段
 user: {

 },
 desiner: {

 },
 merItem: {

 },
 images: [{}, {
 imgid: 8
 }, {
 imgid: 9
 }, {
 imgid: 10
 }, {
 imgid: 11
 }]
 */
public class AssessItemData extends NetReponseData {
    public int assessType;
    /**
     * 添加评论的人的id
     */
    public int uid;
    public String username;
    public String avatar;
    public String assessDate;
    public String assessTxt;
    public String scoreProf;
    public String scoreManner;
    public String scoreActive;
    public String phase;
    public List<ImageItemData> imageItemDatas = new ArrayList<ImageItemData>();
    //当评论为追加评论时候使用
    public AddAssessItemData addAssessItemData;
    public TargetUserItemData targetUserItemData;
    public MerItemData merItemData;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        // Missing numbers default to 0 and missing text to an empty string. assessDate and
        // assessTxt use optString with no fallback, which also yields an empty string when the key
        // is absent.
        assessType = jsonObject.optInt("assessType", 0);
        uid = jsonObject.optInt("uid", 0);
        username = jsonObject.optString("username", "");
        avatar = jsonObject.optString("avatar", "");
        assessDate = jsonObject.optString("assessDate");
        assessTxt = jsonObject.optString("assessTxt");
        scoreProf = jsonObject.optString("scoreProf", "");
        scoreManner = jsonObject.optString("scoreManner", "");
        scoreActive = jsonObject.optString("scoreActive", "");
        phase = jsonObject.optString("phase", "");

        // optString turns a JSON null into the text "null", so this check skips the array when the
        // server sends images: null. optJSONArray returns null for any non-array value, and the
        // loop condition guards that case.
        if(!jsonObject.optString("images").equals("null")) {
            JSONArray jsonArray = jsonObject.optJSONArray("images");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // Each element, including an empty {} as in the sample above, becomes one
                // ImageItemData.
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                ImageItemData imageItemData = new ImageItemData();
                imageItemData.convertData(jsonObject1);
                imageItemDatas.add(imageItemData);
            }
        }

        // The same "null" text test gates each nested object; only then is a new holder created
        // and filled from the sub-object.
        if(!jsonObject.optString("addAssess").equals("null")) {
            addAssessItemData = new AddAssessItemData();
            addAssessItemData.convertData(jsonObject.optJSONObject("addAssess"));
        }

        if(!jsonObject.optString("targetUser").equals("null")) {
            targetUserItemData = new TargetUserItemData();
            targetUserItemData.convertData(jsonObject.optJSONObject("targetUser"));
        }

        if(!jsonObject.optString("merItem").equals("null")) {
            merItemData = new MerItemData();
            merItemData.convertData(jsonObject.optJSONObject("merItem"));
        }
    }
}
