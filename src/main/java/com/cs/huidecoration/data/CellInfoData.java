/*
 * Parses one cell member: identity, slogan, rank, style, role, case count, score and follow
 * status, with the text "null" blanked for rank, decoStyle and slogan.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoData extends NetReponseData {


    public int uid;//用户id
    public String username;//用户名
    public String avatar;//用户头像
    public String slogan ;//宣言标题
    public String rank;//段位
    public String decoStyle;//装修风格
    public int roleId;//角色id
    public int caseCount;//案例数量
    public double totalScore;//总评分
    public int followStatus;//关注状态

    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            uid = dataJsonObject.optInt("uid");
        username = dataJsonObject.optString("username", "");
        avatar = dataJsonObject.optString("avatar", "");
        roleId = dataJsonObject.optInt("roleId", 0);
        rank = dataJsonObject.optString("rank", "");
        // optString gives "null" for a JSON null; rank, decoStyle and slogan turn it into an empty
        // string.
        if (rank.equals("null")) {
            rank = "";
        }
        decoStyle = dataJsonObject.optString("decoStyle", "");
        if (decoStyle.equals("null")) {
            decoStyle = "";
        }
        slogan = dataJsonObject.optString("slogan", "");
        if (slogan.equals("null")) {
            slogan = "";
        }
        // optDouble without a fallback yields NaN, not 0, when totalScore is missing or not
        // numeric.
        totalScore = dataJsonObject.optDouble("totalScore");
        caseCount = dataJsonObject.optInt("caseCount", 0);
        followStatus = dataJsonObject.optInt("followStatus", 0);
        }
}
