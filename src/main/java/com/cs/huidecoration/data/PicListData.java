/*
 * Parses one picture entry from a project listing: its designer, house type, style, image,
 * description and the time it happened. The time is turned from milliseconds into date-and-minute
 * text.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PicListData extends NetReponseData {

    public int id;
	public int designerid;
	public String designerName;
	public String houseType;//户型
	public String decoStyle;//风格
    public String imgUrl;//图片url
    public String description;//描述
    public String occurTime;

	@Override
	public void convertData(JSONObject json) throws JSONException {

        id = json.optInt("id",0);
        designerid = json.optInt("designerid",0);
        designerName = json.optString("designerName","");
        houseType = json.optString("houseType","");
        decoStyle = json.optString("decoStyle","");
        imgUrl = json.optString("imgUrl","");
        description = json.optString("description","");
        // occurTime, when present, must be a numeric millisecond string. Otherwise Long.parseLong throws
        // NumberFormatException.
        String str = json.isNull("occurTime") ? "" : json.optString("occurTime");
        occurTime = str.length() == 0 ? "" : DateUtil.formatDateForMill(Long.parseLong(str), "yyyy-MM-dd HH:mm");
	}
	
}
