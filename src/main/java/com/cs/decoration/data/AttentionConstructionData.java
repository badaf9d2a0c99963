/*
 * Parses a list of followed construction projects. convertData reads the projs array from the
 * response and builds one AttentionConstructionData per element, then stores them in arrayList on
 * the receiving object. The same class serves as both the list container and each list item. Items
 * get their scalar fields through setters, and their own arrayList stays null. This method never
 * sets the container's scalar fields.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionConstructionData extends NetReponseData {
    /**
     * followid : 21721
     * projid : 2991
     * projname : 哈哈
     * phaseImg : 阶段图片地址
     * phase : 水电
     * village : 剪子胡同
     * houseType : 1室2厅
     * houseArea : 35
     * decoStyle : 现代简约
     * progressRatio : 0.6
     */

    private long followid;
    private long projid;
    private String projname;
    private String phaseImg;
    private String phase;
    private String village;
    private String houseType;
    /**
     * Kept as text even though the sample shows a number, since optString turns 35 into "35".
     */
    private String houseArea;
    private String decoStyle;
    /**
     * Holds the raw progressRatio number, for example 0.6 in the sample above, with 0 when absent
     * or not numeric.
     */
    private double progressRatio;

    /**
     * Filled only on the container object by convertData. Each call replaces it with a new list,
     * so repeated parsing does not accumulate items.
     */
    private ArrayList<AttentionConstructionData>arrayList;

    public long getFollowid() {
        return followid;
    }

    public void setFollowid(long followid) {
        this.followid = followid;
    }

    public long getProjid() {
        return projid;
    }

    public void setProjid(long projid) {
        this.projid = projid;
    }

    public String getProjname() {
        return projname;
    }

    public void setProjname(String projname) {
        this.projname = projname;
    }

    public String getPhaseImg() {
        return phaseImg;
    }

    public void setPhaseImg(String phaseImg) {
        this.phaseImg = phaseImg;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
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

    public String getDecoStyle() {
        return decoStyle;
    }

    public void setDecoStyle(String decoStyle) {
        this.decoStyle = decoStyle;
    }

    public double getProgressRatio() {
        return progressRatio;
    }

    public void setProgressRatio(double progressRatio) {
        this.progressRatio = progressRatio;
    }

    public ArrayList<AttentionConstructionData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<AttentionConstructionData> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // optJSONArray returns null when projs is missing or not an array. The loop then ends at
        // once, and an empty list is still stored.
        JSONArray jsonArray=jsonObject.optJSONArray("projs");
        // This local list shadows the field of the same name. It is handed to the field only after
        // every element has been parsed.
        ArrayList<AttentionConstructionData>arrayList=new ArrayList<AttentionConstructionData>();
        for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
            AttentionConstructionData attentionConstructionData=new AttentionConstructionData();

            JSONObject json=jsonArray.optJSONObject(i);

            // Each field falls back to 0 or an empty string when absent, so every item has all its
            // scalar fields set.
            attentionConstructionData.setFollowid(json.optLong("followid", 0));
            attentionConstructionData.setProjid(json.optLong("projid", 0));
            attentionConstructionData.setProjname(json.optString("projname", ""));
            attentionConstructionData.setPhaseImg(json.optString("phaseImg", ""));
            attentionConstructionData.setPhase(json.optString("phase", ""));
            attentionConstructionData.setVillage(json.optString("village", ""));
            attentionConstructionData.setHouseType(json.optString("houseType", ""));
            attentionConstructionData.setHouseArea(json.optString("houseArea", ""));
            attentionConstructionData.setDecoStyle(json.optString("decoStyle", ""));
            attentionConstructionData.setProgressRatio(json.optDouble("progressRatio", 0));
            arrayList.add(attentionConstructionData);
        }
        setArrayList(arrayList);
    }
}
