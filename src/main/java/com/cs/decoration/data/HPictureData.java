/*
 * Holds one picture card: id, cover image, work name and comment, appraise and share counts.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class HPictureData extends NetReponseData {
    public int id;
    public String coverimg;
    public String workname;
    public int commentCount;
    public int appraiseCount;
    public int shareCount;

    /**
     * A missing id or count defaults to 0 and a missing string to empty, so absent keys raise no
     * error here.
     */
    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id",0);
        coverimg = res.optString("coverimg","");
        workname = res.optString("workname","");
        commentCount = res.optInt("commentCount",0);
        appraiseCount = res.optInt("appraiseCount",0);
        shareCount = res.optInt("shareCount",0);
    }
}
