/*
 * Parses one page of the home feed. When isInit is true it also collects banners, subjects and
 * quick entries; on every call it appends the page's dynaItems as HomeDynalItemData rows. All
 * lists are created once with the object and only grow, so parsing several pages into the same
 * instance accumulates them. Call setIsInit(false) before convertData for any page whose header
 * sections should be skipped.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家园Data
 * 
 */
public class HomeDynalData extends NetReponseData {

	public int projid;// 当前项目ID

	public List<HomeDynalItemData> daynalList = new ArrayList<HomeDynalItemData>();
	public ArrayList<BannersData> bannersDatas = new ArrayList<BannersData>();
	public ArrayList<SubjectsData> subjectsDatas = new ArrayList<SubjectsData>();
	public ArrayList<QuickBannersData> quickBannersDatas = new ArrayList<QuickBannersData>();
	/**
	 * Starts as true, so a fresh instance parses the header sections unless setIsInit(false) runs
	 * first.
	 */
	private Boolean isInit = true;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		projid = json.optInt("projid", 0);
		if(isInit) {
			JSONArray bannerArray = json.optJSONArray("banners");
			// A missing or empty banners array adds no banners.
			if(bannerArray != null && bannerArray.length() > 0){
				for(int i=0;i<bannerArray.length();i++){				
					JSONObject object = bannerArray.getJSONObject(i);
					BannersData bannersData = new BannersData();
					bannersData.convertData(object);
					bannersDatas.add(bannersData);
				}
			}
			JSONArray subjectArray = json.optJSONArray("subjects");
			for (int i = 0; i < subjectArray.length(); i++) {
				SubjectsData subjectsData = new SubjectsData();
				subjectsData.convertData(subjectArray.optJSONObject(i));
				subjectsDatas.add(subjectsData);
			}
			JSONArray quickArray = json.optJSONArray("quickEntries");
			for (int i = 0; i < quickArray.length(); i++) {
				QuickBannersData quickBannersData = new QuickBannersData();
				quickBannersData.convertData(quickArray.optJSONObject(i));
				quickBannersDatas.add(quickBannersData);
			}
		}
		// New rows go after any rows already held, in array order.
		JSONArray jsonArray = json.optJSONArray("dynaItems");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);

			HomeDynalItemData dynalItemData = new HomeDynalItemData();
			dynalItemData.convertData(object);
			daynalList.add(dynalItemData);
		}
	}

	public void setIsInit(Boolean isInit) {
		this.isInit = isInit;
	}
}
