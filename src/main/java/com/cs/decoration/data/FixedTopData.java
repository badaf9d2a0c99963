/*
 * Holds the title, category, id, page link, digest and share fields read from one response object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class FixedTopData extends NetReponseData {

    public String title;
    public int cate;
    public int dataid;
    public String pageurl;
    public String digest;
    public String shareImg;
    public String shareUrl;

    /**
     * Absent strings become empty and absent numbers 0, so after conversion no string field is
     * null.
     */
    @Override
    public void convertData(JSONObject res) throws JSONException {
        title = res.optString("title","");
        cate = res.optInt("cate",0);
        dataid = res.optInt("dataid",0);
        pageurl = res.optString("pageurl","");
        digest = res.optString("digest","");
        shareImg = res.optString("shareImg","");
        shareUrl = res.optString("shareUrl","");
    }
}
