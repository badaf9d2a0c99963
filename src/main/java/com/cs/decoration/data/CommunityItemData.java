/*
 * Parses one community item whose fields sit inside a nested "item" object rather than at the top
 * level of the given JSON.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityItemData extends NetReponseData {

    public int id;
    public String type;
    public String theme;
    public String digest;
    public String coverimg;
    public String address;
    public String description;
    public String openUrl;
    public String shareUrl;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // Every field below is read from this nested object, and keys at the top level are
        // ignored.
        JSONObject jsObject = jsonObject.optJSONObject("item");

        this.id = jsObject.optInt("id", 0);
        // Each missing key falls back to 0 or the empty string.
        this.type = jsObject.optString("type", "");
        this.theme = jsObject.optString("theme", "");
        this.digest = jsObject.optString("digest", "");
        this.coverimg = jsObject.optString("coverimg", "");
        this.address = jsObject.optString("address", "");
        this.description = jsObject.optString("description", "");
        this.openUrl = jsObject.optString("openUrl", "");
        this.shareUrl = jsObject.optString("shareUrl", "");
    }
}
