/*
 * Parses a home page response into four lists: banners, pictures, activities and projects. Banners
 * and projects are optional, while pictures and activities are read without null checks and must
 * be arrays.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HHomeListData extends NetReponseData {

	/**
	 * Stays null, not empty, when banners is missing or empty, so readers must check for null.
	 */
	public ArrayList<ActivityIndexOpContentData> mBannerListData = null;
	public ArrayList<HPictureData> HPictureDatas = new ArrayList<>();
	public ArrayList<CommunityData> communityDatas = new ArrayList<>();
	/**
	 * Same null-when-absent rule as mBannerListData, driven by the projects array.
	 */
	public ArrayList<IndexProjectData> mNearbyListData = null;

	@Override
	public void convertData(JSONObject res) throws JSONException {
		JSONArray arrBanners = res.optJSONArray("banners");
		if (arrBanners != null && arrBanners.length() > 0) {
			mBannerListData = new ArrayList<>();
			JSONObject jsonObj = null;
			ActivityIndexOpContentData bannerData;
			for (int i = 0; i < arrBanners.length(); i++) {
				// getJSONObject throws JSONException for a non-object element, which stops the
				// whole conversion.
				jsonObj = arrBanners.getJSONObject(i);
				bannerData = new ActivityIndexOpContentData();
				bannerData.convertData(jsonObj);
				mBannerListData.add(bannerData);
			}
		}
		JSONArray jsonArray = res.optJSONArray("pictures");
		for (int i = 0; i < jsonArray.length(); i++) {
			HPictureData hPictureData = new HPictureData();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			hPictureData.convertData(jsonObject);
			HPictureDatas.add(hPictureData);
		}
		// The jsonArray variable is reused for activities, whose entries become CommunityData.
		jsonArray = res.optJSONArray("activities");
		for (int i = 0; i < jsonArray.length(); i++) {
			CommunityData communityData = new CommunityData();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			communityData.convertData(jsonObject);
			communityDatas.add(communityData);
		}
		JSONArray arrNearbys = res.optJSONArray("projects");
		// Built only when projects has at least one element, so an empty array leaves
		// mNearbyListData null.
		if (arrNearbys != null && arrNearbys.length() > 0) {
			mNearbyListData = new ArrayList<>();
			JSONObject jsonObj = null;
			IndexProjectData caseData;
			for (int i = 0; i < arrNearbys.length(); i++) {
				jsonObj = arrNearbys.getJSONObject(i);
				caseData = new IndexProjectData();
				caseData.convertData(jsonObj);
				mNearbyListData.add(caseData);
			}
		}
	}


}
