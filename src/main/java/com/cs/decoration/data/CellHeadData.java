/*
 * Parses a cell header into its id, name, cover, counts, resume and share fields, then turns each
 * entry of its "members" array into a CellInfoData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellHeadData extends NetReponseData {

    //"cellid":0,
    //"cellname":"",
    //"coverimg":"",
    //"fansCount":0,
    //"memberCount":0
    // }

    public int cellid;
    public String cellname;
    public String coverimg;
    public int fansCount;
    public int memberCount;
    public String resumeUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    public String shareUrl;
    public ArrayList<CellInfoData> members;

    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        // Missing numeric keys become 0 and missing text keys become the empty string.
        this.cellid = rootObject.optInt("cellid");
        this.cellname = rootObject.optString("cellname", "");
        this.coverimg = rootObject.optString("coverimg", "");
        fansCount = rootObject.optInt("fansCount", 0);
        memberCount = rootObject.optInt("memberCount", 0);
        resumeUrl = rootObject.optString("resumeUrl", "");
        shareUrl= rootObject.optString("shareUrl", "");
        shareTitle= rootObject.optString("shareTitle", "");
        shareDigest= rootObject.optString("shareDigest", "");
        shareImage= rootObject.optString("shareImage", "");

        // A blank share image, or the text "null" that optString gives for a JSON null, is
        // replaced by a fixed logo address, so shareImage is never empty after parsing.
        if (shareImage.equals("") || shareImage.equals("null")){
            shareImage =  "http://m.decor.example/logo.png";
        }


        JSONArray jsonArrayFans = rootObject.optJSONArray("members");
        // Without a non-empty "members" array, members stays null.
        if (jsonArrayFans != null && jsonArrayFans.length() > 0) {
            members = new ArrayList<CellInfoData>();
            for (int i = 0; i < jsonArrayFans.length(); i++) {
                CellInfoData cellInfoData = new CellInfoData();
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                JSONObject userJsonObject = jsonArrayFans.getJSONObject(i);
                cellInfoData.convertData(userJsonObject);
                members.add(cellInfoData);
            }
        }

    }
}
