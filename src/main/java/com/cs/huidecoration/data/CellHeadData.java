/*
 * Parses the header of a cell page: id, name, cover image, fan and member counts, resume link,
 * four sharing fields and the member list, each member parsed by CellInfoData.convertData.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellHeadData extends NetReponseData {

    public int cellid;
    public String cellname;
    public String coverimg;
    public int fansCount ;
    public int memberCount;
    public String resumeUrl;
    public String shareUrl;//分享url
    public String shareTitle;//分享标题
    public String shareDigest;//分享描述
    public String shareImage;//分享配图
    public ArrayList<CellInfoData> members;



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            // optInt without a default returns 0 when cellid is missing.
            cellid = dataJsonObject.optInt("cellid");
            cellname = dataJsonObject.optString("cellname", "");
            coverimg = dataJsonObject.optString("coverimg", "");
            fansCount = dataJsonObject.optInt("fansCount", 0);
            memberCount = dataJsonObject.optInt("memberCount", 0);
            resumeUrl = dataJsonObject.optString("resumeUrl", "");
            shareUrl = dataJsonObject.optString("shareUrl", "");
            shareTitle = dataJsonObject.optString("shareTitle", "");
            shareDigest = dataJsonObject.optString("shareDigest", "");
            shareImage = dataJsonObject.optString("shareImage", "");

            JSONArray userArray = dataJsonObject.optJSONArray("members");
            // members is created only for a present array with entries, so it stays null when
            // there are no members. memberCount is read separately and is not checked against
            // members.size().
            if (userArray!=null && userArray.length()>0){
                members = new ArrayList<CellInfoData>();

                for (int i=0; i<userArray.length(); i++){
                    CellInfoData data = new CellInfoData();
                    JSONObject jsonObject = userArray.getJSONObject(i);
                    data.convertData(jsonObject);
                    members.add(data);
                }

            }

        }
}
