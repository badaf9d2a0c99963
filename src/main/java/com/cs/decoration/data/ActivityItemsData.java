/*
 * Parses one activity item from JSON: its id, title, digest, cover image, content page and the
 * four values used for sharing. Missing string keys become empty strings and a missing dataid
 * becomes 0.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityItemsData extends NetReponseData {

    public int dataid;//活动id
    public String title;//活动标题
    public String digest;//活动描述
    public String img0;//封面图
    public String pageurl;//内容地址
    public String shareTitle;//分享标题
    public String shareDigest;//分享描述
    public String shareImage;//分享配图
    public String shareUrl;//分享链接


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            dataid = dataJsonObject.optInt("dataid", 0);
            title = dataJsonObject.optString("title", "");
            digest = dataJsonObject.optString("digest", "");
        // optString returns the text "null" for a JSON null, and that case is replaced by a single
        // space.
        if (digest.equals("null")) {
            digest = " ";
        }
            img0 = dataJsonObject.optString("img0", "");
            pageurl = dataJsonObject.optString("pageurl", "");
            shareTitle = dataJsonObject.optString("shareTitle", "");
            shareDigest = dataJsonObject.optString("shareDigest", "");
            shareImage = dataJsonObject.optString("shareImage", "");
            shareUrl = dataJsonObject.optString("shareUrl", "");
        }
}
