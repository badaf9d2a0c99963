/*
 * Groups one or two PicInfoData items into one row; PictureListData fills picTwoDatas directly
 * instead of reading it from JSON.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PicTwoData extends NetReponseData
{
	public ArrayList<PicInfoData> picTwoDatas = new ArrayList<PicInfoData>();

	@Override
	public void convertData(JSONObject json) throws JSONException {
		
	}
}
