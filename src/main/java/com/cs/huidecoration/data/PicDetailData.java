/*
 * Parses the detail view of one design picture. It covers image size, description, the designer's
 * profile, score and fee range, share metadata, the viewer's appraise and favorite flags, a nested
 * work-info object, and two lists of recommendations. The constructor creates the nested object
 * and both lists up front, so callers can read them without null checks even when the response
 * leaves them out. Each list element is converted by its own type's convertData.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicDetailData extends NetReponseData {

    public int wdId;
    public String imgUrl;
    public int width;
    public int height;
    public String description;
    public int commentCount;
    public int designerStatus;
    public int designerid;
    public String designername;
    public String avatar;
    public double totalScore;
    public int feeLow;
    public int feeHigh;
    public int expYear;
    public int cellId;
    public String cellName;

    public String designermobile;
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    public int appraiseStatus;
    public int favStatus;

    public WorkInfoData workInfo;

    public List<LikelyPicsData> likelyList;

    public List<LikelyDesignersData> likelyDesigners;

    /**
     * convertData only appends to these lists, so converting a second response into the same
     * object adds to the entries already there.
     */
    public PicDetailData(){
        workInfo = new WorkInfoData();
        likelyList = new ArrayList<LikelyPicsData>();
        likelyDesigners = new ArrayList<LikelyDesignersData>();
    }

    @Override
    public void convertData(JSONObject json) throws JSONException {

        wdId = json.optInt("wdId",0);
        imgUrl = json.optString("imgUrl","");
        width = json.optInt("width",0);
        height = json.optInt("height",0);
        String des = json.optString("description","");
        // An empty or "null" description is replaced by fixed placeholder text, so the view always
        // has something to show.
        if (des.equals("") || des.equals("null")){
            description = "暂无作品描述";
        }else{
            description =  des;
        }
        commentCount = json.optInt("commentCount",0);
        // designerStatus and cellId default to -1, which sets an absent value apart from 0.
        designerStatus = json.optInt("designerStatus",-1);
        designerid = json.optInt("designerid");
        designername = json.optString("designername");
        avatar = json.optString("avatar");
        // With no default given, optDouble returns NaN when the key is missing or not numeric.
        totalScore = json.optDouble("totalScore");
        feeLow = json.optInt("feeLow",0);
        feeHigh = json.optInt("feeHigh",0);
        expYear = json.optInt("expYear",0);
        cellId = json.optInt("cellId",-1);
        cellName = json.optString("cellName","");
        designermobile = json.optString("designermobile","");

        shareUrl = json.optString("shareUrl","");
        shareTitle = json.optString("shareTitle","");
        shareDigest = json.optString("shareDigest","");
        shareImage = json.optString("shareImage","");
        appraiseStatus = json.optInt("appraiseStatus",0);

        favStatus = json.optInt("favStatus",0);

        // workInfo gets the result of optJSONObject as it is, which is null when the key is absent
        // or not an object.
        JSONObject jsonObject = json.optJSONObject("workInfo");
        workInfo.convertData(jsonObject);

        JSONArray likelyArray = json.optJSONArray("likelyPics");
        if (likelyArray != null && likelyArray.length()>0){
            for (int i = 0;i<likelyArray.length();i++){
                // getJSONObject throws on an element that is not an object, which stops the rest
                // of the parse, including likelyDesigners.
                JSONObject item = likelyArray.getJSONObject(i);
                LikelyPicsData likelyPicsData = new LikelyPicsData();
                likelyPicsData.convertData(item);
                likelyList.add(likelyPicsData);
            }
        }
       JSONArray LikelyDesigners = json.optJSONArray("likelyDesigners");
        if (LikelyDesigners != null && LikelyDesigners.length()>0){
            for (int i = 0;i<LikelyDesigners.length();i++){
                JSONObject item = LikelyDesigners.getJSONObject(i);
                LikelyDesignersData likelyDesignersData = new LikelyDesignersData();
                likelyDesignersData.convertData(item);
                likelyDesigners.add(likelyDesignersData);
            }
        }
    }
}
