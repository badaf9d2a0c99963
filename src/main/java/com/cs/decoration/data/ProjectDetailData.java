/*
 * Holds the detail of one decoration project and fills itself from a server JSON object in
 * convertData, which overrides the method from NetReponseData. The field initializers are
 * placeholder values, and convertData overwrites nearly all of them; missing keys become 0, empty
 * strings or 0.0 through the org.json opt methods. optString returns the text "null" for a JSON
 * null, and convertData turns that text into an empty string for chatid, village, house type,
 * area, style, budget and mode. Several values are reshaped for display: the progress ratio into a
 * percent string, the start date into yyyy-MM-dd, and the price with a 万 suffix. Each entry of
 * dynaItems is parsed into a DynalItemData and kept in mDynalList in server order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailData extends NetReponseData implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 2316182336776392129L;
    public int mID       = 0;										//项目ID
    public int mDesignerID    = 0;									// 设计师ID
    public String mDesignerName   = "设计师";								// 设计师姓名
    /**
     * Placeholder avatar address; convertData replaces it with designeravatar, or with an empty
     * string when that key is missing.
     */
    public String mDesignerAvatorUrl     = "http://203.0.113.10:8888/upimg/150415/8_58cbccd8-7260-49bc-ac48-f70d0eb50f87.jpg";
    public double mDesignerTotleScore   = 4.8;								//设计师总评分
    public int serviceid = 0; //客服的ID
    public int supervisorid = 0; //班组的ID
    public int mPMID    = 0;										// 工长ID
    public String mPMName   = "工长";										// 工长姓名
    public String mPMAvatorUrl      = "http://203.0.113.10:8888/upimg/150415/8_58cbccd8-7260-49bc-ac48-f70d0eb50f87.jpg";	// 工长头像地址
    public double mPMTotleScore      = 4.1;									// 工长总成绩
    public String mProjectName   = "工地";									// 项目名称
    public int mOwerID;											// 业主ID
    public String mOwerName   = "主人";									// 业主名字
    public String mOwerAvatorUrl      = "http://203.0.113.10:8888/upimg/150415/8_58cbccd8-7260-49bc-ac48-f70d0eb50f87.jpg";	// 业主头像地址
    public String mCoverImg;//背景图片地址

    /**
     * convertData always overwrites this, with 0 when elapsedDays is missing, so the 30 only
     * survives on an object that was never converted.
     */
    public int mElapsedTime     = 30;									// 项目经历天数
    /**
     * Set only when startDate is a positive millisecond value; otherwise it keeps its earlier
     * value, null on a fresh object.
     */
    public String mStartTime; //开工时间

    public int mPhaseSeq    = 3;										// 序号
    public String mPhase    = "水电";										// 施工阶段
    public int mProjStatus    = 1;											// 状态
    /**
     * Percent text such as "45%", built in convertData from the fraction in progressRatio.
     */
    public String mProgressRatio;										// 进度比例
    /**
     * Null until convertData finds a non-empty dynaItems array.
     */
    public ArrayList<DynalItemData>   mDynalList;									// 动态列表
    public String mVillage    		= "哈哈小区";								// 小区名
    public String mHouseType    	= "两室";								// 户型
    public String mHouseArea    	= "200";								// 面积
    public String mDecoStyle    	= "不晓得";								// 装修风格
    public String mBudget    = "10-20万";// 预算
    public int mFollowStatus     = 0;//关注状态
    public int mCanKickOff  = 0;//开工
    public int mCanProgress = 0;//进度
    public int mCanIssue    = 0;//发布
    public int mCanFollow   = 0;//关注
    public int mCanUnFollow = 0;//取消关注
    public int canInvite = 0; //快速邀请
    public int canEdit=0;
    public String mMode;//合作模式
    public String mPrice;//合作单价
    public String chatid;
    public int commentCount = 0;
    public int appraiseCount = 0;
    public int viewCount = 0;
    public int shareCount = 0;
    /**
     * The counters ending in 1 are read from their own keys (commentCount1 and so on), separately
     * from the unsuffixed ones.
     */
    public int commentCount1 = 0;
    public int appraiseCount1 = 0;
    public int viewCount1 = 0;
    public int shareCount1 = 0;
    /**
     * Has no initializer; convertData sets it to -1 when awardType is missing, whereas most ints
     * here fall back to 0.
     */
    public int awardType;
    public int needAssess = 0;
    public String assessPhase;
    public String assessSpname;
    /**
     * java.sql.Date built from the assessSptime milliseconds; after convertData a missing key
     * gives the epoch (0), never null.
     */
    public Date assessSptime;


    @Override
    public void convertData(JSONObject jsonObj) throws JSONException
    {
        // optInt returns 0 for a missing or non-numeric key, so an id of 0 means the server sent
        // none.
        mID	    	  	= jsonObj.optInt("projid");
        mDesignerID		= jsonObj.optInt("designerid");
        // Without a fallback argument, optString gives an empty string for a missing key, so the
        // 设计师 default is replaced even then.
        mDesignerName   = jsonObj.optString("designername");
        mDesignerAvatorUrl    = jsonObj.optString("designeravatar","");
        // The score keeps its fractional part; a missing key gives 0.
        mDesignerTotleScore	= jsonObj.optDouble("designerTotalScore", 0);
        serviceid = jsonObj.optInt("serviceid",0);
        supervisorid = jsonObj.optInt("supervisorid",0);
        mPMID		      	= jsonObj.optInt("pmid");
        mCoverImg = jsonObj.optString("coverImg","");
        mPMName    	  	= jsonObj.optString("pmname");
        mPMAvatorUrl      = jsonObj.optString("pmavatar");
        mPMTotleScore     = jsonObj.optDouble("pmTotalScore", 0);
        canEdit = jsonObj.optInt("canEdit",0);
        // A JSON null comes back from optString as the text "null"; the check below maps it to an
        // empty string so that text never becomes the chat id.
        String chatid1=jsonObj.optString("chatid","");
        if(chatid1.equals("null"))
        {
            chatid = "";
        }
        else
        {
            chatid =chatid1;
        }
        mProjectName    	= jsonObj.optString("projname");
        mOwerID		     	= jsonObj.optInt("ownerid");
        mOwerName    	  	= jsonObj.optString("ownerName");
        mOwerAvatorUrl      = jsonObj.optString("owneravatar");
        mElapsedTime 	  	= jsonObj.optInt("elapsedDays");
        // optLong gives 0 when startDate is missing, and the >0 test then leaves mStartTime
        // untouched instead of showing the epoch.
        long starttm = jsonObj.optLong("startDate");
        if ( starttm > 0){
            mStartTime = DateUtil.formatDateForMill(starttm,"yyyy-MM-dd");
        }
        mPhaseSeq 	  	= jsonObj.optInt("phaseSeq");
        mPhase      	  	= jsonObj.optString("phase");
        mProjStatus       = jsonObj.optInt("projStatus");
        // optDouble without a fallback returns NaN for a missing key; (int)(NaN * 100) is 0 in
        // Java, so the text then becomes "0%".
        float ratio       = (float) jsonObj.optDouble("progressRatio");
        // The cast truncates rather than rounds: 0.456 becomes 45.6 and then 45, so mProgressRatio
        // reads "45%".
        int temp = (int) (ratio * 100);//rate value
        mProgressRatio    = "" + temp + "%";

        // The same "null"-to-empty mapping used for chatid, applied in turn to village, houseType,
        // houseArea, decoStyle and budget.
        String projVillage=jsonObj.optString("village");
        if(projVillage.equals("null"))
        {
            mVillage="";
        }
        else
        {
            mVillage=projVillage;
        }
        String projHouseType=jsonObj.optString("houseType");
        if(projHouseType.equals("null"))
        {
            mHouseType="";
        }
        else
        {
            mHouseType= projHouseType;
        }
        String projHouseArea=jsonObj.optString("houseArea");
        if(projHouseArea.equals("null"))
        {
            mHouseArea="";
        }
        else
        {
            mHouseArea=projHouseArea;
        }
        String projDecoStyle=jsonObj.optString("decoStyle");
        if(projDecoStyle.equals("null"))
        {
            mDecoStyle="";
        }
        else
        {
            mDecoStyle= projDecoStyle;
        }

        String projBudget=jsonObj.optString("budget");
        if(projBudget.equals("null"))
        {
            mBudget="";
        }
        else
        {
            mBudget= projBudget;
        }
        commentCount = jsonObj.optInt("commentCount",0);
        appraiseCount = jsonObj.optInt("appraiseCount",0);
        viewCount = jsonObj.optInt("viewCount",0);
        shareCount = jsonObj.optInt("shareCount",0);

        commentCount1 = jsonObj.optInt("commentCount1",0);
        appraiseCount1 = jsonObj.optInt("appraiseCount1",0);
        viewCount1 = jsonObj.optInt("viewCount1",0);
        shareCount1 = jsonObj.optInt("shareCount1",0);
        awardType = jsonObj.optInt("awardType",-1);

        needAssess = jsonObj.optInt("needAssess",0);
        assessPhase = jsonObj.optString("assessPhase","");
        assessSpname = jsonObj.optString("assessSpname","");
        assessSptime =  new Date(jsonObj.optLong("assessSptime",0));
        // The permission and follow flags below have no fallback, so a missing key reads as 0.
        mFollowStatus     = jsonObj.optInt("followStatus");
        mCanKickOff       = jsonObj.optInt("canKickoff");
        mCanProgress      = jsonObj.optInt("canProgress");
        mCanIssue         = jsonObj.optInt("canIssue");
        mCanFollow        = jsonObj.optInt("canFollow");
        mCanUnFollow        = jsonObj.optInt("canUnFollow");
        canInvite        = jsonObj.optInt("canInvite");
        String tempmode=jsonObj.optString("mode");
        if(tempmode.equals("null"))
        {
            mMode="";
        }
        else
        {
            mMode=tempmode;
        }
        String tempPrice=jsonObj.optString("price");
        // Both the JSON null text and "0.0" give an empty price; any other value gets 万 appended,
        // so "12.5" becomes "12.5万".
        if(tempPrice.equals("null")||tempPrice.equals("0.0"))
        {
            mPrice="";
        }
        else
        {
            mPrice=tempPrice+"万";
        }
        JSONArray jary = jsonObj.optJSONArray("dynaItems");
        // An absent or empty dynaItems leaves mDynalList unchanged (null on a fresh object) rather
        // than setting it to an empty list.
        if (jary != null && jary.length() > 0)
        {
            mDynalList = new ArrayList<DynalItemData>();
            for(int icnt = 0; icnt < jary.length() ; icnt++)
            {
                DynalItemData itemData = new DynalItemData();
                // The first item gets setImageTestCount(5) and the second gets 7, both before
                // their own convertData runs; later items get no such call.
                switch (icnt) {
                    case 0:
                        itemData.setImageTestCount(5);
                        break;
                    case 1:
                        itemData.setImageTestCount(7);
                        break;
                    default:
                        break;
                }
                // getJSONObject, unlike the opt methods used elsewhere, throws JSONException when
                // an element is not an object, and that ends the whole conversion with the list
                // only partly filled.
                JSONObject navItem = jary.getJSONObject(icnt);
                itemData.convertData(navItem);
                mDynalList.add(itemData);
            }
        }
    }

}
