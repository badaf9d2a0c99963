/*
 * Holds the details of one production and fills them from a single JSON object. Unlike the list
 * classes beside it, convertData writes straight into the receiving instance rather than building
 * a list, so one object covers one response. Text fields fall back to an empty string, and fee and
 * imgCount fall back to 0, when their keys are missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作品详情
 */
public class MyProductionInfoData extends NetReponseData {

	private Long id;// 作品ID

	private Long designerid;// 设计师ID

	private String coverimg;// 封面图片

	private String workname;// 作品名称

	private String houseType;// 户型

	private String houseArea;// 面积

	private String decoStyle;// 装修类型

	private String budget;// 预算

	private String village;// 小区

	private Integer fee;// 设计费

	private String description;// 描述

	/**
	 * Image count read from "imgCount". It is a primitive int, so it reads 0 until convertData
	 * runs, whereas the boxed fields above start out null.
	 */
	private int imgCount;
	
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDesignerid() {
		return designerid;
	}

	public void setDesignerid(Long designerid) {
		this.designerid = designerid;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getWorkname() {
		return workname;
	}

	public void setWorkname(String workname) {
		this.workname = workname;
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

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getDecoStyle() {
		return decoStyle;
	}

	public void setDecoStyle(String decoStyle) {
		this.decoStyle = decoStyle;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

    public void convertData(JSONObject json) throws JSONException {
	    // id and designerid become 0, not null, when their keys are absent.
	    this.setId(json.optLong("id"));
	    this.setDesignerid(json.optLong("designerid"));
	    this.setCoverimg(json.optString("coverimg", ""));
	    this.setWorkname(json.optString("workname", ""));
	    this.setHouseType(json.optString("houseType", ""));
	    this.setHouseArea(json.optString("houseArea", ""));
	    this.setDecoStyle(json.optString("decoStyle", ""));
	    this.setBudget(json.optString("budget", ""));
	    this.setVillage(json.optString("village", ""));
	    this.setFee(new Integer(json.optInt("fee", 0)));
	    // A description that arrives as the text "null" is blanked out, so callers that show it
	    // get an empty string instead; for {"description":"null"} getDescription() returns "".
	    String desc = json.optString("description", "");
	    if (desc.equals("null")) {
		desc = "";
	    }
	    this.setDescription(desc);
	    this.setImgCount(json.optInt("imgCount", 0));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getImgCount() {
	    return imgCount;
	}

	public void setImgCount(int imgCount) {
	    this.imgCount = imgCount;
	}
}
