/*
 * Parses one cell member's profile and turns the text "null" in rank, decoStyle and slogan into
 * empty strings.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoData  extends NetReponseData {


    //     "uid":0,
//            "username":"",
//            "avatar":"头像",
//            "roleId":1,
//                "rank":"",
//            "decoStyle":"",
//            "slogan":"",
//            "totalScore"：0.0,
//            "caseCount":0,
//            "followStatus":0,

    public int uid;
    public String username;
    public String avatar;
    public int roleId;
    public String rank;
    public String decoStyle;
    public String slogan;
    public double totalScore;
    public int caseCount;
    public int followStatus;


    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        // optInt without a default yields 0 when uid is missing.
        this.uid = rootObject.optInt("uid");
        this.username = rootObject.optString("username", "");
        this.avatar = rootObject.optString("avatar", "");
        this.roleId =rootObject.optInt("roleId", 0);
        this.rank = rootObject.optString("rank", "");
        // optString returns the text "null" for a JSON null value, so this check maps it back to
        // empty. decoStyle and slogan get the same treatment below.
        if (rank.equals("null")){
            this.rank = "";
        }
        this.decoStyle = rootObject.optString("decoStyle", "");
        if (decoStyle.equals("null")){
            decoStyle = "";
        }
        this.slogan = rootObject.optString("slogan", "");
        if (slogan.equals("null")){
            slogan = "";
        }
        // With no default, a missing or non-numeric totalScore becomes NaN, not 0.
        this.totalScore = rootObject.optDouble("totalScore");
        this.caseCount = rootObject.optInt("caseCount", 0);
        this.followStatus= rootObject.optInt("followStatus", 0);
    }
}
