/*
 * Parses the index page into banners, an optional link, picture shows, cases from "works" and
 * projects from "projects". Each list starts null and is created only when its array is present
 * and non-empty. mLinkData is set only when "link" is a non-empty object, so readers must check
 * every list and mLinkData for null. Each array element must be a JSON object, because
 * getJSONObject throws JSONException otherwise and ends the parse.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据
 * 
 */
public class IndexData extends NetReponseData implements Serializable {
	/**
	 * A fixed id stops Java serialization from deriving one from the class shape. Writing an
	 * instance also needs the list elements and LinkData to be serializable.
	 */
	private static final long serialVersionUID = 2681154955252457403L;
	public ArrayList<ActivityIndexOpContentData> mBannerListData = null;// banner图
	public ArrayList<CaseData> mCaseListData = null;// 案例
	public LinkData mLinkData = null;// 超链接url
	public ArrayList<PicShowsData> mPicShowsDatas = null;
	public ArrayList<IndexProjectData> mNearbyListData = null;// 项目

	@Override
	public void convertData(JSONObject json) throws JSONException {
		JSONArray bannerArray = json.optJSONArray("banners");
		if (bannerArray != null && bannerArray.length() > 0) {
			mBannerListData = new ArrayList<ActivityIndexOpContentData>();
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject object = bannerArray.getJSONObject(i);

				ActivityIndexOpContentData imgData = new ActivityIndexOpContentData();
				imgData.convertData(object);

				mBannerListData.add(imgData);
			}
		}

		JSONObject linkObject = json.optJSONObject("link");

		// An empty {} link counts as absent and leaves mLinkData null.
		if (linkObject != null && linkObject.length() > 0) {

			LinkData imgData = new LinkData();
			imgData.convertData(linkObject);

			mLinkData = imgData;

		}

		JSONArray picShowsArray = json.optJSONArray("picShows");
		if (picShowsArray != null && picShowsArray.length() > 0) {
			mPicShowsDatas = new ArrayList<PicShowsData>();
			for (int i = 0; i < picShowsArray.length(); i++) {
				JSONObject object = picShowsArray.getJSONObject(i);

				PicShowsData imgData = new PicShowsData();
				imgData.convertData(object);

				mPicShowsDatas.add(imgData);
			}
		}

		JSONArray casesArray = json.optJSONArray("works");
		if (casesArray != null && casesArray.length() > 0) {
			mCaseListData = new ArrayList<CaseData>();
			for (int i = 0; i < casesArray.length(); i++) {
				JSONObject object = casesArray.getJSONObject(i);

				CaseData caseData = new CaseData();
				caseData.convertData(object);

				mCaseListData.add(caseData);
			}
		}

		JSONArray nearbyArray = json.optJSONArray("projects");
		if (nearbyArray != null && nearbyArray.length() > 0) {
			mNearbyListData = new ArrayList<IndexProjectData>();
			for (int i = 0; i < nearbyArray.length(); i++) {
				JSONObject object = nearbyArray.getJSONObject(i);

				IndexProjectData caseData = new IndexProjectData();
				caseData.convertData(object);

				mNearbyListData.add(caseData);
			}
		}
	}

}
