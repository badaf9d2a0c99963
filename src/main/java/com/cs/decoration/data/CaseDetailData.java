package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CaseDetailData
 */
public class CaseDetailData  extends NetReponseData{

    /**
     * 响应混合
     * {
     "designerid":"1",
     "designername":"deisgner",
     "avatar":"http://xxx/xx.jpg",
     "totalScore":"3.8",
     "feeLow": "10000000",
     "feeHigh": "10000000",
     "fee": 500000,
     "decoStyle": "现代简约",
     "village": "剪子胡同",
     "houseType": "2房2厅",
     "houseArea": 120,
     "budget": "500000",
     "workname": "xxxx",
     "commentCount": 0,
     "appraiseCount": 0,
     "slideImgs":["http://xxx/xxx.jpg","http://xxx/xxx.jpg"],
     "appraises":[
     {
     "username": “haahh”,
     "avatar": “http://xxx/xx.jpg”,
     "roleid": 4，//角色id
     },
     {}
     ],
     "comments":[
     {
     "ts":"2014-02-03 12:12"
     "fromUid":1,
     "fromUsername": “haahh”,
     "fromAvatar": “http://xxx/xx.jpg”,
     "fromRoleid": 4，//角色id
     "toUid":2,
     "toUsername": “ccc”,
     "toRoleid": 5，//角色id
     "msgtxt":"fjdlafj"
     },
     {

     }

     ],

     }*/

    /** 设计师ID */
    public int     mDesignerID;
    /** 设计师名称 */
    public String  mDesignerName;
    /** 设计师头像 */
    public String  mDesignAvatorUrl;
    /** 设计师评分 */
    public double  mTotalScore;
    /**
     *"feeLow": "10000000",
     "feeHigh": "10000000",
     */
    public int mFeeLow,mFeeHigh;
    /**
     * "decoStyle": "现代简约",
     "village": "剪子胡同",
     "houseType": "2房2厅",
     "houseArea": 120,
     */
    public String mDecoStyle,mVillage,mHouseType;
    /**
     * houseArea is read as an int, so a non-numeric value becomes 0.
     */
    public int mHouseArea;
    /**
     * "budget": "500000",
     "workname": "xxxx",
     */
    public int mBudget;
    public String mWorkName;
    /**
     *  fee 100 200   线上预算  600 1000
     */
    public int mFee;
    /**
     *     * "commentCount": 0,
     "appraiseCount": 0,
     */

    public int mCommentCount;//评论数量
    public int mAppraiseCount;//心评数量

    /**
     "description":"这是一个不错的搭配。。。。它符合现代主义的理性精神。。。。。。", //作品描述
     */
    public String description;

    public ArrayList<String> mSlideImgs;//图片队列

    public ArrayList<UserInfoData> mAppraiseList;//心评列表

    //评论列表
    public ArrayList<CommentData> mCommentsList;

    /**
     "slideImgs":["http://xxx/xxx.jpg","http://xxx/xxx.jpg"],
     "appraises":[
     {
     "username": “haahh”,
     "avatar": “http://xxx/xx.jpg”,
     "roleid": 4，//角色id
     },
     {}
     ],

     "comments":[
     {
     "ts":"2014-02-03 12:12"
     "fromUid":1,
     "fromUsername": “haahh”,
     "fromAvatar": “http://xxx/xx.jpg”,
     "fromRoleid": 4，//角色id
     "toUid":2,
     "toUsername": “ccc”,
     "toRoleid": 5，//角色id
     "msgtxt":"fjdlafj"
     },
     {}]

     */

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // The keys are lowercase here ("designername"), unlike CaseData, which reads
        // "designerName".
        mDesignerID = jsonObject.optInt("designerid");
        mDesignerName = jsonObject.optString("designername");
        mDesignAvatorUrl = jsonObject.optString("avatar");
        // With no fallback given, optDouble returns NaN when totalScore is missing or not numeric,
        // so check for NaN before displaying the score.
        mTotalScore = jsonObject.optDouble("totalScore");

        //初始化 客户案例相关信息
        mFeeLow = jsonObject.optInt("feeLow");
        mFeeHigh = jsonObject.optInt("feeHigh");
        mFee = jsonObject.optInt("fee", 0);
        mDecoStyle = jsonObject.optString("decoStyle");
        mVillage = jsonObject.optString("village");
        mHouseType = jsonObject.optString("houseType");
        mHouseArea = jsonObject.optInt("houseArea");
        mBudget = jsonObject.optInt("budget");
        mWorkName = jsonObject.optString("workname");

        // 心评 评论数量
        mCommentCount = jsonObject.optInt("commentCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");

        // An empty description or a JSON null (read as "null") is replaced by the placeholder
        // text, so description is never empty after parsing.
        String desc = jsonObject.optString("description", "");
        if (desc.equals("") || desc.equals("null") ){
            description = "暂无作品描述";
        } else {
            description = desc;
        }

        //图片列表
        JSONArray jslideimg = jsonObject.optJSONArray("slideImgs");
        // mSlideImgs, mAppraiseList and mCommentsList stay null when their arrays are missing or
        // empty, never an empty list.
        if (jslideimg!=null && jslideimg.length()>0){
            mSlideImgs = new ArrayList<String>();
            for (int i = 0 ;i<jslideimg.length();i++){
                // getString and getJSONObject throw JSONException on a bad element, which aborts
                // the whole parse.
                String imgstr = jslideimg.getString(i);
                mSlideImgs.add(imgstr);
            }
        }
        //心评列表
        JSONArray japparaiselist = jsonObject.optJSONArray("appraises");
        if (japparaiselist !=null && japparaiselist.length()>0){
            mAppraiseList = new ArrayList<UserInfoData>();
            for (int i = 0 ;i < japparaiselist.length();i++){
                JSONObject item = japparaiselist.optJSONObject(i);
                UserInfoData user = new UserInfoData();
                user.convertData(item);
                mAppraiseList.add(user);
            }
        }
        //精彩评论列表
        JSONArray commentarray = jsonObject.optJSONArray("comments");
        if (commentarray !=null && commentarray.length() >0){
            mCommentsList = new ArrayList<CommentData>();
            for (int i=0;i<commentarray.length();i++){
                JSONObject item = commentarray.getJSONObject(i);
                CommentData comment = new CommentData();
                comment.convertData(item);
                mCommentsList.add(comment);
            }
        }
    }
}
