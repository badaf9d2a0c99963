/*
 * Parses one activity feed item: the poster, with fallbacks to designer keys, a role name, text,
 * project and phase, a formatted time, rating scores, share fields and four optional nested lists
 * of images, likes, comments and gifts. Role names come from a fixed id table, and the posted time
 * is converted from epoch milliseconds. Each nested array becomes its own list only when it is
 * present and non-empty; otherwise that list stays null. Because the class is Serializable, the
 * element types of those lists must also be serializable for a filled object to be serialized.
 */
package com.cs.decoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynalItemData extends NetReponseData implements Serializable {

    private static final long serialVersionUID = 6948458953918869398L;
	public int mID;
    
    public int mUID;                    //用户ID
    
    public String mAvatorUrl;
    
    public String mUserName;
    
    /**
     * DynalListData can overwrite this after parsing when a role override is set, and in that case
     * mRoleName still reflects the JSON roleid.
     */
    public int mRoleID;
    
    public String mRoleName;

    public int assessFlag; // 点评进展 是否可点评
    
    public int scoreProf; // 专业度评分 
    
    public int scoreManner; // 服务态度评分
    
    public int scoreActive; // 积极程度评分
    
    public int mprojid = 0; // 项目id
    
    public String mprojname ; // 项目名称
    
    public String mPhase;

    public String mContent;
    
    public String mTime;
    
    public ArrayList<ImageMutiData> mImages;
    
    //赞列表
    public int mAppraiseCount = 2 ;
    public ArrayList<UserInfoData> mAppraiseList;
    
    public ArrayList<GiftData> mGiftList;
    //评论
    public int mCommentCount;
    public ArrayList<CommentData> mCommentList;
    
    
    // 分享信息
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    private int mCount = 9;
    public void setImageTestCount(int count) {
        mCount = count;
    }

    @Override
    public void convertData(JSONObject obj) throws JSONException {
   
        this.mID = obj.optInt("id");
        // A missing or non-positive uid is replaced just below by designerid, which itself reads
        // as 0 when absent.
        this.mUID = obj.optInt("uid", 0);
        
        this.mprojid = obj.optInt("projid", 0);
        this.mprojname = obj.optString("projname", "");
        
        // 没有uid时取设计师信息
        if(mUID <= 0) mUID = obj.optInt("designerid");
        this.mUserName = obj.optString("username");
        // An empty username, including a missing key, falls back to designerName; the avatar below
        // uses the same rule with designerAvatar.
        if(TextUtils.isEmpty(mUserName)) mUserName = obj.optString("designerName");
        
        this.mAvatorUrl = obj.optString("avatar");
        if(TextUtils.isEmpty(mAvatorUrl)) mAvatorUrl = obj.optString("designerAvatar");
        
        // A missing roleid defaults to 1, so the item is labeled 设计师; an id without a case, such
        // as 3, leaves mRoleName unset, which is null on a fresh object.
        this.mRoleID = obj.optInt("roleid",1);
        switch(mRoleID){
        case 0:mRoleName = "业主";break;
        case 1:mRoleName = "设计师";break;
        case 2:mRoleName = "工长";break;
        case 4:mRoleName = "管理";break;
        case 5:mRoleName = "客服";break;
        case 6:mRoleName = "监理";break;
        case 7:mRoleName = "商家";break;
        case 8:mRoleName = "渠道";break;
        }
        
        String temp = obj.optString("msgtxt"); 
        if ( temp.equals("null")) {
            mContent = "";
        } else {
            mContent = temp;
        }
        
        this.mPhase = obj.optString("phase", "");
        if ( mPhase.equals("null")) {
            mPhase = "";
        }
        
        this.mTime = obj.optString("occurTime");
        // occurTime must be a whole number of milliseconds: a missing key yields "", and
        // Long.parseLong then throws NumberFormatException out of convertData, leaving the later
        // fields unset.
        mTime = DateUtil.formatDateForMill(Long.parseLong(mTime), "yyyy-MM-dd HH:mm");
        
        // Overwrites the initial value of 2 with the count that was sent, or with 0 when
        // appraiseCount is absent.
        this.mAppraiseCount = obj.optInt("appraiseCount");
        this.mCommentCount = obj.optInt("commentCount");
        this.assessFlag = obj.optInt("assessFlag", -1); // 如果没有传，则为-1
        
        this.scoreProf = obj.optInt("scoreProf", 0);
        this.scoreManner = obj.optInt("scoreManner", 0);
        this.scoreActive = obj.optInt("scoreActive", 0);
        
        shareUrl = obj.optString("shareUrl", "");
        shareTitle = obj.optString("shareTitle", "");
        shareDigest = obj.optString("shareDigest", "");
        shareImage = obj.optString("shareImage", "");
        
        // Each nested list below is null unless its array is present and non-empty, so callers
        // check for null, not for zero size.
        JSONArray imgsArray = obj.optJSONArray("dynaImages");
        if (imgsArray != null && imgsArray.length() > 0) {
            mImages = new ArrayList<ImageMutiData>();
            for(int i=0;i<imgsArray.length();i++){
                JSONObject jsonObject = imgsArray.getJSONObject(i);
                ImageMutiData imageData = new ImageMutiData();
                imageData.convertData(jsonObject);
                mImages.add(imageData);
            }
        }
        
        JSONArray appraiseArray = obj.optJSONArray("appraises");
        if (appraiseArray != null && appraiseArray.length() > 0) {
            mAppraiseList = new ArrayList<UserInfoData>();
            for(int i=0;i<appraiseArray.length();i++){
                JSONObject jsonObject = appraiseArray.getJSONObject(i);
                UserInfoData userInfoData = new UserInfoData();
                userInfoData.convertData(jsonObject);
                 mAppraiseList.add(userInfoData);
            }
        }
        
        
        JSONArray commentsArray = obj.optJSONArray("comments");
        if (commentsArray != null && commentsArray.length() > 0) {
            mCommentList = new ArrayList<CommentData>();
            for(int i=0;i<commentsArray.length();i++){
                JSONObject jsonObject = commentsArray.getJSONObject(i);
                CommentData commentData = new CommentData();
                commentData.convertData(jsonObject);
                mCommentList.add(commentData);
            }
        }
        
        JSONArray giftsArray = obj.optJSONArray("gifts");
        if (giftsArray != null && giftsArray.length() > 0) {
            mGiftList = new ArrayList<GiftData>();
            for(int i=0;i<giftsArray.length();i++){
                JSONObject jsonObject = giftsArray.getJSONObject(i);
                GiftData giftData = new GiftData();
                giftData.convertData(jsonObject);
                mGiftList.add(giftData);
            }
        }
        
    }

}
