/*
 * Holds a notice read from JSON: an image URL, an action string, a caption and four sharing
 * fields, each an empty string when missing. The class implements Serializable, so an instance can
 * be passed where Java serialization is used, such as an Intent extra.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNoticeData extends NetReponseData implements Serializable {
    public String imgUrl;
    public String action;
    public String caption;
    public String shareUrl;//分享url
    public String shareTitle;//分享标题
    public String shareDigest;//分享描述
    public String shareImage;//分享配图

    @Override
    public void convertData(JSONObject dataJsonObject)
            throws JSONException {
        imgUrl = dataJsonObject.optString("imgUrl", "");
        action = dataJsonObject.optString("action", "");
        caption = dataJsonObject.optString("caption", "");
        shareUrl = dataJsonObject.optString("shareUrl", "");
        shareTitle = dataJsonObject.optString("shareTitle", "");
        shareDigest  = dataJsonObject.optString("shareDigest", "");
        shareImage = dataJsonObject.optString("shareImage", "");
    }
}
