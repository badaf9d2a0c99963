/*
 * Serves both as one construction site's record and as the parser for a list of them. convertData
 * reads every object in the "projs" array into a new ConstructionData. It turns the text "null"
 * into empty strings and formats the price, then stores the list on the receiving instance through
 * setArrayList. Parsing does not touch the receiver's own site fields, so callers read the results
 * from getArrayList.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.sql.Date;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstructionData extends NetReponseData {
//    "projs":[
//    {
//        id(N) –工地id
//        projname(N) –小区名
//        doneImg(N) –竣工图
//        phaseImg(N) –当前阶段图片
//        duration(N) –施工天数
//        startDate(N) –开工日期
//        progress(N) –进度
//        phase(N) –工程阶段
//        houseType(N)  -户型
//        houseArea(N)  -面积
//        decoStyle(N)  -风格
//        commentCount(N) –评论数
//        appraiseCount(N) -评工地分数
//        viewCount(N) –浏览数
//    }
//    ],

    private Long id;
    /**
     * These boxed id fields stay null until set. convertData sets each one and uses 0 when the key
     * is missing.
     */
    private Long ownerid;
    private Long designerid;
    private Long pmid;
    private Long workid;
    private String projname;
    private String doneImg;
    private String phaseImg;
    private Integer duration;
    /**
     * progress is a primitive double, so it is 0.0 rather than null on an unparsed instance.
     */
    private double progress;
    private String phase;
    private String village;
    private String houseType;
    private String houseArea;
    private String budget;
    /**
     * Holds display text: convertData either appends the 万 unit or leaves the field empty, so it
     * is not a plain number.
     */
    private String price;
    private String decoStyle;
    private String mode;
    /**
     * The count and status fields are boxed Integers and are null until set.
     */
    private Integer commentCount;
    private Integer appraiseCount;
    private Integer viewCount;
    private Integer datastatus;
    private Integer pubstatus;
    private Integer projstatus;
    private Integer assessstatus;
    /**
     * A java.sql.Date that convertData builds from epoch milliseconds. A missing key gives epoch
     * 0, not null.
     */
    private Date startDate;
    private Date createTime;


    /**
     * Holds the items parsed by convertData and is null until the first parse.
     */
    private ArrayList<ConstructionData> arrayList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(Long ownerid) {
        this.ownerid = ownerid;
    }

    public Long getDesignerid() {
        return designerid;
    }

    public void setDesignerid(Long designerid) {
        this.designerid = designerid;
    }

    public Long getPmid() {
        return pmid;
    }

    public void setPmid(Long pmid) {
        this.pmid = pmid;
    }

    public Long getWorkid() {
        return workid;
    }

    public void setWorkid(Long workid) {
        this.workid = workid;
    }

    public String getProjname() {
        return projname;
    }

    public void setProjname(String projname) {
        // Null stays null and any other name is trimmed, so " A " becomes "A". The phase, image,
        // budget and style setters follow the same rule, while village, type and area are stored
        // as given.
        this.projname = projname == null ? null : projname.trim();
    }

    public String getDoneImg() {
        return doneImg;
    }

    public void setDoneImg(String doneImg) {
        this.doneImg = doneImg == null ? null : doneImg.trim();
    }

    public String getPhaseImg() {
        return phaseImg;
    }

    public void setPhaseImg(String phaseImg) {
        this.phaseImg = phaseImg == null ? null : phaseImg.trim();
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase == null ? null : phase.trim();
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        // Stored without trimming, unlike setProjname.
        this.village = village;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget == null ? null : budget.trim();
    }

    public String getDecoStyle() {
        return decoStyle;
    }

    /**
     * Trims like setProjname. The "null" text check happens in convertData before this call.
     */
    public void setDecoStyle(String decoStyle) {
        this.decoStyle = decoStyle == null ? null : decoStyle.trim();
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getAppraiseCount() {
        return appraiseCount;
    }

    public void setAppraiseCount(Integer appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Integer getDatastatus() {
        return datastatus;
    }

    public void setDatastatus(Integer datastatus) {
        this.datastatus = datastatus;
    }

    public Integer getPubstatus() {
        return pubstatus;
    }

    public void setPubstatus(Integer pubstatus) {
        this.pubstatus = pubstatus;
    }

    public Integer getProjstatus() {
        return projstatus;
    }

    public void setProjstatus(Integer projstatus) {
        this.projstatus = projstatus;
    }

    public Integer getAssessstatus() {
        return assessstatus;
    }

    public void setAssessstatus(Integer assessstatus) {
        this.assessstatus = assessstatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public ArrayList<ConstructionData> getArrayList() {
        return arrayList;
    }

    /**
     * Stores the given list itself; convertData replaces it wholesale on each call.
     */
    public void setArrayList(ArrayList<ConstructionData> arrayList) {
        this.arrayList = arrayList;
    }


    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws JSONException when "projs" is missing, and the stored list is then
        // left as it was.
        JSONArray jsonArray = jsonObject.getJSONArray("projs");
        // A fresh list is made on each call, so repeated parses replace earlier results rather
        // than add to them.
        ArrayList<ConstructionData> arrayList1 = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsObject = jsonArray.optJSONObject(i);
            ConstructionData constructionData = new ConstructionData();
            // optLong with default 0 is boxed into a Long when passed to the setter.
            constructionData.setId(jsObject.optLong("id", 0));
            constructionData.setOwnerid(jsObject.optLong("ownerid", 0));
            constructionData.setDesignerid(jsObject.optLong("designerid", 0));
            constructionData.setPmid(jsObject.optLong("pmid", 0));
            constructionData.setWorkid(jsObject.optLong("workid", 0));
            constructionData.setProjname(jsObject.optString("projname", ""));
            constructionData.setDoneImg(jsObject.optString("doneImg", ""));
            constructionData.setPhaseImg(jsObject.optString("phaseImg", ""));
            // new Integer boxes the value, which is 0 when the key is missing.
            constructionData.setDuration(new Integer(jsObject.optInt("duration", 0)));
            // startDate is read as epoch milliseconds, so a missing key gives new Date(0).
            constructionData.setStartDate(new Date(jsObject.optLong("startDate", 0)));
            constructionData.setProgress(jsObject.optDouble("progress", 0));
            constructionData.setPhase(jsObject.optString("phase", ""));
            // optString yields the text "null" for a JSON null. village, houseType, houseArea,
            // decoStyle and mode are each mapped back to the empty string.
            String strVillage=jsObject.optString("village", "");
            if(strVillage.equals("null")){
                strVillage="";
            }
            constructionData.setVillage(strVillage);

            String strType=jsObject.optString("houseType", "");
            if(strType.equals("null")){
                strType="";
            }
            constructionData.setHouseType(strType);

            String strArea=jsObject.optString("houseArea", "");
            if(strArea.equals("null")){
                strArea="";
            }
            constructionData.setHouseArea(strArea);
            // budget is not checked for "null", so a JSON null stays as that text, which setBudget
            // then trims.
            constructionData.setBudget(jsObject.optString("budget",""));
            String strStyle=jsObject.optString("decoStyle", "");
            if(strStyle.equals("null")){
                constructionData.setDecoStyle("");
            }else{
                constructionData.setDecoStyle(strStyle);
            }
            // Counts and status codes default to 0 when their keys are absent.
            constructionData.setCommentCount(new Integer(jsObject.optInt("commentCount", 0)));
            constructionData.setAppraiseCount(new Integer(jsObject.optInt("appraiseCount", 0)));
            constructionData.setViewCount(new Integer(jsObject.optInt("viewCount", 0)));
            constructionData.setDatastatus(new Integer(jsObject.optInt("datastatus", 0)));
            constructionData.setPubstatus(new Integer(jsObject.optInt("pubstatus", 0)));
            constructionData.setProjstatus(new Integer(jsObject.optInt("projstatus", 0)));
            constructionData.setAssessstatus(new Integer(jsObject.optInt("assessstatus", 0)));
            // createTime follows the same epoch-millisecond rule as startDate.
            constructionData.setCreateTime(new Date(jsObject.optLong("createTime", 0)));

            String strmode=jsObject.optString("mode", "");
            if(strmode.equals("null")){
                constructionData.setMode("");
            }else{
                constructionData.setMode(strmode);
            }
            String strprice=jsObject.optString("price", "");
            // The text "null" or "0.0" gives an empty price, and any other text gets the 万 unit
            // appended; for example, "12.5" becomes "12.5万".
            if(strprice.equals("null")||strprice.equals("0.0")){
                constructionData.setPrice("");
            }else{
                constructionData.setPrice(strprice+"万");
            }

            arrayList1.add(constructionData);
        }
        // The list is stored only after every element parses, so an exception partway through the
        // loop leaves the previous list in place.
        setArrayList(arrayList1);
    }

    public String getMode() {
        return mode;
    }

    /**
     * Stores mode as given, with no trimming or "null" check.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores the text as given; the 万 suffix is added by convertData, not here.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
