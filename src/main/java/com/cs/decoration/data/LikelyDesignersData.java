/*
 * Reads one designer suggestion from JSON into id, name, avatar and style fields; any absent key
 * becomes 0 or an empty string, so no field is left null.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LikelyDesignersData extends NetReponseData {
	public int designerid;
	public String designername;
	public String designerAvatar;
	public String decoStyle;

	@Override
	public void convertData(JSONObject jsonObj) throws JSONException {
		designerid=jsonObj.optInt("designerid",0);
		designername=jsonObj.optString("designerName","");
		designerAvatar=jsonObj.optString("designerAvatar","");
		decoStyle=jsonObj.optString("decoStyle","");
	}
}
