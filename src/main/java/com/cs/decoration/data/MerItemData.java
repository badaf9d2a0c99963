/*
 * Reads one merchant entry from JSON: id, name, logo, grade, assurance and goods text, all kept as
 * strings except the id.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class MerItemData extends NetReponseData {
	public int merid;
	public String mername;
	public String merlogo;//商家logo
	public String grade;//商家评分
	public String assure;//保障措施
	public String goods;

public	void convertData(JSONObject json ) throws JSONException {
	// -1 marks a missing merid, unlike the 0 used by other parsers here.
	merid = json.optInt("merid",-1);
	mername = json.optString("mername","");
	merlogo = json.optString("merlogo","");
	grade = json.optString("grade","");
	assure = json.optString("assure","");
	goods = json.optString("goods","");
	
	}
	
}
