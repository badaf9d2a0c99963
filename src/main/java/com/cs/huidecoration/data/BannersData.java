/*
 * Holds one banner read from JSON: the target id, link, image, four sharing fields and a type
 * value in cate.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class BannersData extends NetReponseData {

    public int dataid;// 日志/文章/活动id
    public String pageurl;// 链接地址
    public String img0;// 图片地址
    public String shareTitle;// 分享标题
    public String shareDigest;// 分享摘要
    public String shareImg;// 分享配图
    public String shareUrl;// 分享链接

    public int cate;// cate:引导页类型





    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
        // cate defaults to -1 rather than 0, so a missing type differs from a type of 0, while the
        // other int falls back to 0 and the strings to empty.
        cate = dataJsonObject.optInt("cate", -1);
            dataid = dataJsonObject.optInt("dataid", 0);
            pageurl = dataJsonObject.optString("pageurl", "");
            img0 = dataJsonObject.optString("img0", "");
            shareTitle = dataJsonObject.optString("shareTitle", "");
            shareDigest = dataJsonObject.optString("shareDigest", "");
            shareImg = dataJsonObject.optString("shareImg", "");
            shareUrl   = dataJsonObject.optString("shareUrl", "");
        }
}
