/*
 * Holds the editable fields of one project and fills them from a JSON object through its setters.
 * Every string key uses an empty fallback, and the text "null" that optString returns for a JSON
 * null is turned into an empty string, so after convertData none of these strings is null or reads
 * "null". The id is read as a long and boxed, giving 0 when projid is missing. city is a public
 * field set directly, while the other fields are reached through getters and setters.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUpdataData extends NetReponseData {
	/**
	 * Boxed Long: it is null until convertData or setProjid runs, and becomes 0 when the key is
	 * missing.
	 */
	private Long projid;
	private String projname;
	private String houseType;
	private String houseArea;
	private String decoStyle;
	private String village;
	private String phase;
	/**
	 * Public, unlike the other fields, and it has no accessors, so it is read and written
	 * directly.
	 */
	public String city;
	/**
	 * Kept as the raw string from the server; it is not converted from milliseconds.
	 */
	private String kickoffDate;
	private String mode;
	/**
	 * Stored as sent, with no unit appended and no special case for "0.0".
	 */
	private String price;
	private String doneImg;
    private String chatid;

	public Long getProjid() {
		return projid;
	}
	public void setProjid(Long projid) {
		this.projid = projid;
	}
	public String getProjname() {
		return projname;
	}
	public void setProjname(String projname) {
		this.projname = projname;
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
	public String getVillage() {
		return village;
	}
	public void setVillage(String village) {
		this.village = village;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public String getKickoffDate() {
		return kickoffDate;
	}
	public void setKickoffDate(String kickoffDate) {
		this.kickoffDate = kickoffDate;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDoneImg() {
		return doneImg;
	}
	public void setDoneImg(String doneImg) {
		this.doneImg = doneImg;
	}
	/**
	 * 解析
	 * @throws JSONException 
	 */
	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		
		// optLong with fallback 0 is autoboxed into the Long that setProjid takes.
		setProjid(jsonObj.optLong("projid", 0));
		String projname=jsonObj.optString("projname", "");
		city=jsonObj.optString("city", "");
		// optString returns the text "null" for a JSON null value, so each block that follows
		// compares against that text and stores an empty string instead.
		if(city.equals("null")){city="";}
	    if (projname.equals("null")) {
	    	setProjname( "");
	    }else {
	    	setProjname( projname);
	    }
	    String projhouseType=jsonObj.optString("houseType", "");
	    
	    if(projhouseType.equals("null")){
	    	setHouseType("");
	    }else{
	    	setHouseType(projhouseType);
	    }
	    
	    String projhouseArea=jsonObj.optString("houseArea", "");
	    
	    if(projhouseArea.equals("null")){
	    	setHouseArea("");
	    }else{
	    	setHouseArea(projhouseArea);
	    }
	    String projdecoStyle=jsonObj.optString("decoStyle", "");
	    
	    if(projdecoStyle.equals("null")){
	    	setDecoStyle("");
	    }else{
	    	setDecoStyle(projdecoStyle);
	    }
	    String projVillage=jsonObj.optString("village", "");
	    
	    if(projVillage.equals("null")){
	    	setVillage("");
	    }else{
	    	setVillage(projVillage);
	    }
	    String projPhase=jsonObj.optString("phase", "");
	    
	    if(projPhase.equals("null")){
	    	setPhase("");
	    }else{
	    	setPhase(projPhase);
	    }
	    String projKickoffDate=jsonObj.optString("kickoffDate", "");
	    
	    if(projKickoffDate.equals("null")){
	    	setKickoffDate("");
	    }else{
	    	setKickoffDate(projKickoffDate);
	    }
	    String projMode=jsonObj.optString("mode", "");
	    
	    if(projMode.equals("null")){
	    	setMode("");
	    }else{
	    	setMode(projMode);
	    }
	    String projPrice=jsonObj.optString("price", "");
	    
	    if(projPrice.equals("null")){
	    	setPrice("");
	    }else{
	    	setPrice(projPrice);
	    }
	    String projDoneImg=jsonObj.optString("doneImg", "");
	    
	    if(projDoneImg.equals("null")){
	    	setDoneImg("");
	    }else{
	    	setDoneImg(projDoneImg);
	    }
        // Here the local value is cleaned first and the setter is called once, which gives the
        // same result as the if/else blocks above.
        String tempchatid=jsonObj.optString("chatid", "");

        if(tempchatid.equals("null")){
            tempchatid="";
        }
        setChatid(tempchatid);

		
	}
	public String getChatid() {
		return chatid;
	}
	public void setChatid(String chatid) {
		this.chatid = chatid;
	}
	
}
