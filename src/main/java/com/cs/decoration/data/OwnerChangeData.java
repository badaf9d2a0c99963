/*
 * Maps one change record into public fields, using empty text and 0 for missing values.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerChangeData extends NetReponseData{
	
	public String note;
	public String detaAmt;
	public int detaDays;
	public Date createTime;

	@Override
    public void convertData(JSONObject ret) throws JSONException {
        note = ret.optString("note", "");
        detaAmt = ret.optString("detaAmt", "");
        detaDays = ret.optInt("detaDays", 0);
        // A missing createTime gives 0 and so the epoch, never a null Date.
        createTime = new Date(ret.optLong("createTime"));
	}

}
