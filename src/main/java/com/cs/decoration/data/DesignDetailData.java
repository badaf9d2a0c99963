/*
 * Fills a designer detail record from one JSON object: profile fields first, then the share
 * fields, then the optional workItems array, which becomes a list of CaseData. String fields that
 * arrive as JSON null are replaced before they are stored, so callers see an empty style or a
 * placeholder résumé instead of the text "null".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignDetailData extends NetReponseData {
    public int mUserID;                    //用户ID
    
    public String mAvatorUrl;            // 头像
    
    public String mDesianerPhone;        // 手机号码
    
    public String mUserName;            // 名字
    
    public int mFeeLow;                // 最低设计费
    public int mFeeHigh;                // 最高设计费
    
    public int mCaseCount;                //案例数
    
    public int mExpYear;                   // 从业年限
    
    public int mFollowStatus;                // 关注状态
    
    public String mDecoStyle;             // 装修风格
    
    public String mResume;                 // 个人简介
    /**
     * Read with optDouble and no fallback, so a missing totalScore leaves NaN here rather than 0.
     */
    public double mTotleScore;                // 用户的星级数
    public int mWorkCount;                // 作品的个数
    
    public int mCommentCount;            // 评论数

 // 分享信息
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    
    // 作品列表
    public ArrayList<CaseData> mWorkList = null;
    
    @Override
    public void convertData(JSONObject object) throws JSONException {
         mUserID = object.optInt("designerid");
         mUserName = object.optString("designername");
         mAvatorUrl = object.optString("avatar");
         mTotleScore = object.optDouble("totalScore");
      mDesianerPhone = object.optString("designermobile");
         mFeeLow = object.optInt("feeLow");
      mFeeHigh = object.optInt("feeHigh"); 
      mExpYear = object.optInt("expYear"); 
      mCaseCount = object.optInt("caseCount"); 
      
      // optString yields the text "null" for a JSON null value, and this check turns that into an
      // empty string; a missing key already gives the "" fallback.
      String temp = object.optString("decoStyle",""); 
      if (temp.equals("null")) {
         mDecoStyle = "";
      } else {
         mDecoStyle = temp;
      }
      
      mFollowStatus = object.optInt("followStatus");
      // The placeholder applies only to a JSON null résumé: a missing key gives "" through the
      // fallback and is stored as an empty string.
      temp = object.optString("resume",""); 
      if (temp.equals("null")) {
         mResume = "暂无个人简介";
      } else {
         mResume = temp;
      }     
   
      mWorkCount = object.optInt("worksCount");
      mCommentCount = object.optInt("assessCount");
      
   // 分享信息
      shareUrl = object.optString("shareUrl", "");
      shareTitle = object.optString("shareTitle", "");
      shareDigest = object.optString("shareDigest", "");
      shareImage = object.optString("shareImage", "");
             
      JSONArray commentArray = object.optJSONArray("workItems");
      if (commentArray == null || commentArray.length() <= 0)
          return;
      mWorkList = new ArrayList<CaseData>();
      for (int idx = 0; idx < commentArray.length(); idx++) {
         JSONObject jsonObject = commentArray.getJSONObject(idx);
         CaseData caseData = new CaseData();
         caseData.convertData(jsonObject);
         // Set after convertData, so it overrides whatever the case JSON carried; every work in
         // this list is marked with status 1.
         caseData.mUserStatus = 1;
         mWorkList.add(caseData);
      }
      
   }

}
