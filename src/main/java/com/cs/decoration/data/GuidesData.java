/*
 * Holds one guide summary: dataid, title, digest and the image in img0.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuidesData extends NetReponseData {
    public int dataid;
    public String title;
    public String digest;
    public String img0;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        // Absent keys become 0 or empty strings, so no field is null after conversion.
        dataid = res.optInt("dataid", 0);
        title = res.optString("title", "");
        digest = res.optString("digest", "");
        img0 = res.optString("img0", "");
    }
}
