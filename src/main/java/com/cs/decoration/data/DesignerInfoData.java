/*
 * Maps one designer entry, such as one element of the designers array in DesignerInfoListData,
 * from JSON into public fields, turning JSON null text for style, slogan and team name into empty
 * strings.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计师信息
 */
public class DesignerInfoData extends NetReponseData {
    public int uid;//设计师ID
    
    public String realname;//设计师名字
    
    public String sAvatar;//设计师头像
  
    public int feeLow;//最小费用
    public int feeHigh;//最大费用
    
    public double totalScore;//评分
    
    public String decoStyle; //风格
    
    public String slogan; // 口号
    
    public int caseCount;//案例个数
    
    public String cellname;//所属团队
    
    public int cellId;
    
    public int followStatus; // 关注状态
    
    
    @Override
    public void convertData(JSONObject obj) throws JSONException {
   
        // uid, cellId and followStatus use optInt without a fallback, so a missing or non-numeric
        // value reads as 0.
        uid = obj.optInt("uid");

        realname = obj.optString("realname", "");

        sAvatar = obj.optString("sAvatar", "");
        
        feeLow = obj.optInt("feeLow", 0);
        
        feeHigh = obj.optInt("feeHigh", 0);
   
        // A missing totalScore is stored as NaN, since optDouble's default fallback is NaN.
        totalScore = obj.optDouble("totalScore");
  
        decoStyle = obj.optString("decoStyle", "");
        if ( decoStyle.equals("null")) {
            decoStyle = "";
        }
        
        slogan = obj.optString("slogan", "");
        if ( slogan.equals("null")) {
            slogan = "";
        }
        
        caseCount = obj.optInt("caseCount", 0);
        
        cellId = obj.optInt("cellId");
        
        // The key here is lower-case cellname; a response that sends cellName leaves this field
        // empty.
        cellname = obj.optString("cellname", "");
        if ( cellname.equals("null")) {
            cellname = "";
        }
        
        followStatus = obj.optInt("followStatus");

    }

}
