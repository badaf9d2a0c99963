/*
 * Parses a designer home-page response into flat profile fields, counters, share fields and an
 * optional list of works. Each key is read with an explicit fallback, and the text fields rank,
 * decoStyle and resume are cleared when they arrive as JSON null. The workItems array is converted
 * element by element into CaseInfoData in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计师首页
 */
public class DesignerHeadData extends NetReponseData {

    public double totalScore;
    public int designerid;//设计师ID
    public String designerName;//设计师名字
    public String designermobile;//设计师电话
    public String rank; //设计师等级
    public String decoStyle; //风格
    public int cellId;//ID
    public String cellName;//所属团队
    public String avatar;
    /**
     * Read from its own mAvatar key, separate from avatar; neither field falls back to the other.
     */
    public String mAvatar;
    public int feeLow;//最小费用
    public int feeHigh;//最大费用
    public int expYear;//从业年份
    public String resume;//个人简历
    public int caseCount;//案例个数
    public int accessCount;//访问个数
    public int worksCount;//作品个数
    public int pdCount;//设计个数
    public int followStatus;//是否关注 0未关注1（已关注）
    public int followCount;
    public int fansCount;//粉丝个数
    public int followedCount; //关注个数
    public int projCount; // 项目个数
    //作品
    public ArrayList<CaseInfoData> workItems;
    
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;

    @Override
    public void convertData(JSONObject obj) throws JSONException {

        designerid = obj.optInt("designerid", 0);

        designerName = obj.optString("designername", "");
        designermobile = obj.optString("designermobile", "");
        
        rank = obj.optString("rank", "");
        // optString returns the text "null" for a JSON null, so this comparison turns that into an
        // empty rank; decoStyle and resume below follow the same rule.
        if ( rank.equals("null")) {
            rank = "";
        }

        cellId = obj.optInt("cellId", 0);

        cellName = obj.optString("cellName", "");
        
        avatar = obj.optString("avatar", "");
        mAvatar = obj.optString("mAvatar", "");
        
        feeLow = obj.optInt("feeLow", 0);

        feeHigh = obj.optInt("feeHigh", 0);

        // No fallback is given, so a missing totalScore becomes NaN.
        totalScore = obj.optDouble("totalScore");

        expYear = obj.optInt("expYear", 0);

        
        decoStyle = obj.optString("decoStyle", "");
        if ( decoStyle.equals("null")) {
            decoStyle = "";
        }
        
        resume = obj.optString("resume", "");
        
        if ( resume.equals("null")) {
            resume = "";
        }
        
        caseCount = obj.optInt("caseCount", 0);

        accessCount = obj.optInt("accessCount", 0);

        worksCount = obj.optInt("worksCount", 0);

        projCount = obj.optInt("projCount", 0);
        
        pdCount = obj.optInt("pdCount", 0);

        // Unlike the other counters this defaults to 1, which the field's note reads as followed,
        // so a response without followStatus shows the designer as already followed.
        followStatus = obj.optInt("followStatus", 1);

        fansCount = obj.optInt("fansCount", 0);
        
        
        shareUrl = obj.optString("shareUrl", "");
        shareTitle = obj.optString("shareTitle", "");
        shareDigest = obj.optString("shareDigest", "");
        shareImage = obj.optString("shareImage", "");
        
        // followCount and followedCount come from distinct keys and are not derived from
        // fansCount.
        followCount = obj.optInt("followCount", 0);
        followedCount = obj.optInt("followedCount", 0);
        

        // workItems remains null when the array is missing or empty, so callers must handle null
        // rather than an empty list.
        JSONArray userArray = obj.optJSONArray("workItems");

        if (userArray != null && userArray.length() > 0) {
            workItems = new ArrayList<CaseInfoData>();
            for(int i=0;i<userArray.length();i++){
                 CaseInfoData caseInfoData = new CaseInfoData();
                 JSONObject jsonObject = userArray.getJSONObject(i);
                 caseInfoData.convertData(jsonObject);
                 workItems.add(caseInfoData);
            }
        }

    }

}
