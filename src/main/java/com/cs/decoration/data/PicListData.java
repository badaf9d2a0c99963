package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture in a site-progress list.
 */
public class PicListData extends NetReponseData
{
    public int id;
    public int designerid;
    public String designerName;
    public String houseType;
    public String decoStyle;
    public String imgUrl;
    public String occurTime;
    public String description;

    @Override
    public void convertData(JSONObject json) throws JSONException
    {
        id = json.optInt("id", 0);
        designerid = json.optInt("designerid", 0);
        designerName = json.optString("designerName", "");
        houseType = json.optString("houseType", "");
        decoStyle = json.optString("decoStyle", "");
        imgUrl = json.optString("imgUrl", "");
        description = json.optString("description", "");
        // occurTime must be epoch milliseconds as text; a missing or null value leaves it empty,
        // and a non-numeric value makes Long.parseLong throw NumberFormatException.
        String temp = json.optString("occurTime");
        occurTime = json.isNull("occurTime") ? "" : DateUtil.formatDateForMill(Long.parseLong(temp), "yyyy-MM-dd HH:mm");
    }

}
