/*
 * Builds a topic detail page from one response: "header" is parsed into the reused topicData, each
 * "dynaItems" entry becomes a HomeDynalItemData appended to daynalList, and the follow and share
 * fields are read last. Both objects are created with the instance, so neither is null before
 * parsing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailData extends NetReponseData {
    // 话题头
    public TopicData topicData = new TopicData();
    // 动态列表
    public List<HomeDynalItemData> daynalList = new ArrayList<HomeDynalItemData>();

    // 0 关注，1取消关注，网络上的关注状态
    public int followStatus;
    //分享动态的URL地址
    public String shareUrl;
    //分享标题
    public String shareTitle;
    //摘要
    public String shareDigest;
    //分享图
    public String shareImage;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // optJSONObject gives null when "header" is missing; TopicData is then left as it is.
        JSONObject headerObject = jsonObject.optJSONObject("header");
        if (headerObject != null) {
            topicData.convertData(headerObject);
        }

        // When "dynaItems" is missing, the list is left as it is.
        JSONArray jsonArray = jsonObject.optJSONArray("dynaItems");
        // Entries are appended and never cleared, so calling convertData twice on one instance
        // doubles the list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException for a non-object entry, which stops the parse
            // before followStatus and the share fields are read.
            JSONObject dynalObject = jsonArray.getJSONObject(i);
            HomeDynalItemData data = new HomeDynalItemData();
            data.convertData(dynalObject);
            daynalList.add(data);

        }

        followStatus = jsonObject.optInt("followStatus", 0);

        shareUrl = jsonObject.optString("shareUrl", "");
        shareTitle = jsonObject.optString("shareTitle", "");
        shareDigest = jsonObject.optString("shareDigest", "");
        shareImage = jsonObject.optString("shareImage", "");
        // Replaces the literal text "null" with "", so such a value yields no image path.
        if (shareImage.equals("null")) {
            shareImage = "";
        }

    }
}
