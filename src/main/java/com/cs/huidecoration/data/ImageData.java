package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageData extends NetReponseData {
	public int mImageID;//id
	public int mWorkerID;//作品id
	public String mImageUrl;//listImg
	public String mDescription;//描述
	public int mAppraiseCount;//点赞数
	public int mCommentCount;//评论数
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mImageID = jsonObject.optInt("id");
		mWorkerID = jsonObject.optInt("workid");
		mImageUrl = jsonObject.optString("listImg");
		String description = jsonObject.optString("description", "");
		// A JSON null reaches here as the text "null", so it is turned into an empty description.
		if (description.equals("null")) {
			mDescription = "";
		}else {
			mDescription = description;
		}
		// The keys are the field names without the m prefix. Any other spelling from the
		// server reads as 0.
		mAppraiseCount = jsonObject.optInt("appraiseCount", 0);
		mCommentCount = jsonObject.optInt("commentCount", 0);

	}

}
