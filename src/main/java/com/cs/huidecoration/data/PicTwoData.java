/*
 * One display row holding one or two PicInfoData entries. The list is created empty here, so a row
 * is never null inside.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PicTwoData extends NetReponseData {

	public ArrayList<PicInfoData> picTwoDatas;
	
	public PicTwoData(){
		picTwoDatas = new ArrayList<PicInfoData>();
	}
	
	// Filled by PictureListData; nothing is parsed here
	@Override
	public void convertData(JSONObject json) throws JSONException {
	}
	
}
