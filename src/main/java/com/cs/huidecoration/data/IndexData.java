/*
 * Parses the home-screen response into five optional parts: banners, a link block, picture shows,
 * works and nearby projects. Each part is converted by its own data class's convertData, in that
 * order, and any part that is absent or empty leaves its field null. A non-object element in any
 * array throws JSONException out of convertData, so the parts after it are not parsed and stay
 * null.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据封装类
 * 
 */
public class IndexData extends NetReponseData implements Serializable {
	/**
	 * 系列化ID
	 */
	private static final long serialVersionUID = 2681154955252457403L;

	//Banner列表数据
	public ArrayList<ActivityIndexOpContentData> mBannerListData = null;
	
	//link
	public LinkData mLinkData = null;
	
	//picShows
	public ArrayList<PicShowsData> mPicShowsDatas = null;
	
	//作品列表数据
	public ArrayList<CaseData> mCaseListData = null;
	
	//附近项目列表数据
	public ArrayList<IndexProjectData> mNearbyListData = null;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// Banner items become ActivityIndexOpContentData; the list is created only once the array
		// has an element.
		JSONArray bannerArray = jsonObject.optJSONArray("banners");
		if (bannerArray != null && bannerArray.length() > 0) {
			mBannerListData = new ArrayList<ActivityIndexOpContentData>();
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject obj = bannerArray.getJSONObject(i);
				ActivityIndexOpContentData bd = new ActivityIndexOpContentData();
				bd.convertData(obj);
				mBannerListData.add(bd);
			}
		}
		JSONObject linkJson = jsonObject.optJSONObject("link");
		// An empty link object is treated like a missing one, so mLinkData is either null or fully
		// read.
		if (linkJson != null && linkJson.length() > 0) {
			LinkData ld = new LinkData();
			ld.convertData(linkJson);
			mLinkData = ld;
		}
		
		JSONArray logoArray = jsonObject.optJSONArray("picShows");
		if (logoArray != null && logoArray.length() > 0) {
			mPicShowsDatas = new ArrayList<PicShowsData>();
			for (int i = 0; i < logoArray.length(); i++) {
				JSONObject obj = logoArray.getJSONObject(i);
				PicShowsData pd = new PicShowsData();
				pd.convertData(obj);
				mPicShowsDatas.add(pd);
			}
		}
		
		// The JSON key is works, but the items are read as CaseData into mCaseListData.
		JSONArray caseArray = jsonObject.optJSONArray("works");
		if (caseArray != null && caseArray.length() > 0) {
			mCaseListData = new ArrayList<CaseData>();
			for (int i = 0; i < caseArray.length(); i++) {
				JSONObject obj = caseArray.getJSONObject(i);
				CaseData cd = new CaseData();
				cd.convertData(obj);
				mCaseListData.add(cd);
			}
		}
		
		// The projects array feeds mNearbyListData through IndexProjectData.
		JSONArray nearbyArray = jsonObject.optJSONArray("projects");
		if (nearbyArray != null && nearbyArray.length() > 0) {
			mNearbyListData = new ArrayList<IndexProjectData>();
			for (int i = 0; i < nearbyArray.length(); i++) {
				JSONObject obj = nearbyArray.getJSONObject(i);
				IndexProjectData cd = new IndexProjectData();
				cd.convertData(obj);
				mNearbyListData.add(cd);
			}
		}
	};
}
