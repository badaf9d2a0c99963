/*
 * Reads one item of the construction photo list: ids, list image link, description, and like and
 * comment counts. A missing id or workid reads as 0, and a JSON null description is stored as "".
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工图片列表的item信息
 * 
 */
public class ImageData extends NetReponseData {
	public int mImageID;// 图像id
	public int mWorkerID;// workid
	public String mImageUrl;// 图片链接
	public String mDescription;// 图片描述
	public int mAppraiseCount;// 点赞数
	public int mCommentCount;// 评论数

	@Override
	public void convertData(JSONObject json) throws JSONException {
		mImageID = json.optInt("id");
		mWorkerID = json.optInt("workid");
		mImageUrl = json.optString("listImg");

		String desc = json.optString("description", "");
		if (desc.equals("null")) {
			mDescription = "";
		} else {
			mDescription = desc;
		}

		// The counts come from keys spelled exactly like the fields, "mAppraiseCount" and
		// "mCommentCount", and default to 0.
		mAppraiseCount = json.optInt("mAppraiseCount", 0);
		mCommentCount = json.optInt("mCommentCount", 0);
	}

}
