/*
 * Maps one banner entry from JSON into public fields for its image, jump target and share details.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class BannersData extends NetReponseData {

    /**
     * 跳转类型
     */
        public int cate;
    /**
     * dataid：跳转id
     */
        public int dataid;
    /**
     * pageurl：外链地址
     */
        public String pageurl;
    /**
     * img0：图片地址
     */
        public String img0;
    /**
     * shareTitle：分享标题
     */
        public String shareTitle;
    /**
     * shareDigest：分享描述
     */
        public String shareDigest;
    /**
     * shareImg：分享图片
     */
        public String shareImg;
    /**
     * shareUrl：分享URL
     */
        public String shareUrl;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // cate falls back to -1 rather than 0, so a banner with no jump type is distinct from type
        // 0. Every other field defaults to 0 or an empty string.
        cate = jsonObject.optInt("cate", -1);
        dataid = jsonObject.optInt("dataid", 0);
        pageurl = jsonObject.optString("pageurl", "");
        img0 = jsonObject.optString("img0", "");
        shareTitle = jsonObject.optString("shareTitle", "");
        shareDigest = jsonObject.optString("shareDigest", "");
        shareImg = jsonObject.optString("shareImg", "");
        shareUrl = jsonObject.optString("shareUrl", "");
    }
}
