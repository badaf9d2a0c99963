/*
 * Parses a picture-detail response: picture size and description, the designer's profile and fee
 * range, share texts, the viewer's like and favourite flags, a nested work-info object and two
 * recommendation lists. Both lists are created with the object, so they are empty rather than null
 * when their arrays are absent, and each call appends to them.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicDetailData extends NetReponseData
{
	public int wdId;
	public String imgUrl;
	public int width;
	public int height;
	public String description;
	public int commentCount;
	/**
	 * Read with a default of -1, so -1 means the key was absent and is kept apart from a real 0.
	 */
	public int designerStatus;
	public int designerid;
	public String designername;
	public String avatar;
	public double totalScore;
	public int feeLow;
	public int feeHigh;
	public int expYear;
	/**
	 * Also defaults to -1 when the key is missing.
	 */
	public int cellId;
	public String cellName;
	/**
	 * 设计师手机号
	 */
	public String designermobile;
	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;
	/**
	 * 是否点赞
	 */
	public int appraiseStatus;
	/**
	 * 是否收藏
	 */
	public int favStatus;

	
	public WorkInfoData workInfo = new WorkInfoData();
	public List<LikelyPicsData>likelyList = new ArrayList<LikelyPicsData>();
	public List<LikelyDesignersData>likelyDesigners = new ArrayList<LikelyDesignersData>();
	@Override
	public void convertData(JSONObject json) throws JSONException
	{
		wdId = json.optInt("wdId", 0);
		imgUrl = json.optString("imgUrl", "");
		width = json.optInt("width", 0);
		height = json.optInt("height", 0);
		// An empty description, or one whose text is "null", is replaced by a fixed placeholder
		// saying no description is available, so description is never left empty.
		String descs = json.optString("description", "");
		if(descs.equals("") || descs.equals("null")){
			descs = "暂无作品描述";
		}
		description = descs;
		commentCount = json.optInt("commentCount", 0);
		designerStatus = json.optInt("designerStatus", -1);
		designerid = json.optInt("designerid");
		designername = json.optString("designername");
		avatar = json.optString("avatar");
		totalScore = json.optDouble("totalScore");
		feeLow = json.optInt("feeLow", 0);
		feeHigh = json.optInt("feeHigh", 0);
		expYear = json.optInt("expYear", 0);
		cellId = json.optInt("cellId", -1);
		cellName = json.optString("cellName", "");
		designermobile = json.optString("designermobile", "");
		shareUrl = json.optString("shareUrl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");
		appraiseStatus = json.optInt("appraiseStatus", 0);
		favStatus = json.optInt("favStatus", 0);
		
		// workInfo is created at construction and filled in place from the nested "workInfo"
		// object.
		JSONObject mWorkInfo = json.optJSONObject("workInfo");
		workInfo.convertData(mWorkInfo);
		
		JSONArray likelyArray = json.optJSONArray("likelyPics");
		if(likelyArray != null && likelyArray.length() > 0)
		{
			int len = likelyArray.length();
			for(int i=0;i<len;++i)
			{
				// getJSONObject throws JSONException if an element is not an object, which aborts
				// the rest of the parse with earlier items already added and the designer list not
				// yet read.
				JSONObject likeObject = likelyArray.getJSONObject(i);
				LikelyPicsData mlikePicsData = new LikelyPicsData();
				mlikePicsData.convertData(likeObject);
				likelyList.add(mlikePicsData);
			}
		}
		
		JSONArray likeDesignersArray = json.optJSONArray("likelyDesigners");
		if(likeDesignersArray != null && likeDesignersArray.length() > 0)
		{
			int length = likeDesignersArray.length();
			for(int i=0;i<length;++i)
			{
				JSONObject likeDesignerObject = likeDesignersArray.getJSONObject(i);
				LikelyDesignersData mlikeDesignerData = new LikelyDesignersData();
				mlikeDesignerData.convertData(likeDesignerObject);
				likelyDesigners.add(mlikeDesignerData);
			}
		}
	}
	
}
