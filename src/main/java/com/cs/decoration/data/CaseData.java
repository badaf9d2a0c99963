/*
 * Maps one case entry from a list response into display fields: the work's name, style, counts,
 * project and owner, its designer, and a cover image URL chosen from two possible keys.
 */
package com.cs.decoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CaseData:案例数据
 */
public class CaseData extends NetReponseData {

    public String mCoverUrl;//封面
    public String mCaseName;//作品名
    public int mCaseID;//作品编号
    public String mCaseStyle;//装饰风格
    public int mCommentNum;//评论总数
    public int mAppraiseCount;//心评总数
    public int mShareNum;//分享总数
    public int mWatchNum;//浏览总数
    public int mProjectID;//项目id
    public int mUserID;//用户id
    public String mUserName;//用户昵称
    public String mUserAvatorUrl;//用户头像
    public int mUserStatus;//用户状态
    public String mOwerName;//业主名
    //{"doneImg":"",
    // workname:"xxx",
   //  id:0,
    //decoStyle:"xxx",
    //commentCount:0,

    //shareCount:0,
    //viewCount:0,
    //projid:"134",
    //ownername:"刘先生",
    //designerid:"1",
    //designerName:"deisgner",
    // "coverimg":"xxx",
   //  "designerAvatar":""},
   // {}]
    public int mFee;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        mCoverUrl = jsonObject.optString("doneImg");
        mCaseName = jsonObject.optString("workname");
        // The id comes from workid, and id is read only when workid is absent or 0. For {"id":5}
        // the result is 5.
        mCaseID = jsonObject.optInt("workid");
        if (mCaseID==0) {
            mCaseID = jsonObject.optInt("id");
        }
        mCaseStyle = jsonObject.optString("decoStyle");
        mCommentNum = jsonObject.optInt("commentCount");
        mShareNum = jsonObject.optInt("shareCount");
        mWatchNum = jsonObject.optInt("viewCount");
        mAppraiseCount = jsonObject.optInt("appraiseCount");
        mProjectID = jsonObject.optInt("projid");
        mOwerName = jsonObject.optString("ownername");
        // optInt also accepts numeric text, such as designerid "1" or projid "134" in the sample,
        // as well as plain numbers.
        mUserID = jsonObject.optInt("designerid");
        mUserName = jsonObject.optString("designerName");
        // coverimg takes priority over doneImg. For {"coverimg":"","doneImg":"a.jpg"} the result
        // is a.jpg, while any non-empty coverimg wins.
        mCoverUrl = jsonObject.optString("coverimg");
        if (TextUtils.isEmpty(mCoverUrl)) {
            mCoverUrl = jsonObject.optString("doneImg");
        }
        mUserAvatorUrl  = jsonObject.optString("designerAvatar");
        mFee = jsonObject.optInt("fee", 0);

    }
}
