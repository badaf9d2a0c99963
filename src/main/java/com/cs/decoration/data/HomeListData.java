/*
 * Parses the home page response: user header fields and share text, then one list per section
 * (banners, quick entries, works, activities, activity items, guides, specials, special items and
 * contents) and the shortcut object. Each section array is walked in order, and each element goes
 * to its data class's convertData. The result is appended to a list that exists from construction,
 * so a section the server omits stays empty. Calling convertData again on the same instance
 * appends to these lists instead of replacing them.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页列表Data
 * 
 */
public class HomeListData extends NetReponseData {

	public int uid;
	public int roleId;
	public int unread;
	public String avatar;
	public ArrayList<BannersData> bannersDatas = new ArrayList<BannersData>();
	public ArrayList<QuickBannersData> quickBannersDatas = new ArrayList<QuickBannersData>();

	//对应小区
	public ArrayList<WorksData> works = new ArrayList<WorksData>();
	//优惠
	public ArrayList<ActivitiesData> activities = new ArrayList<ActivitiesData>();
	//推荐商家
	public ArrayList<ActivityItemsData> activityItems = new ArrayList<ActivityItemsData>();
	//攻略
	public ArrayList<GuidesData> guides = new ArrayList<GuidesData>();
	//专题专辑
	public ArrayList<SpecialsData> specials = new ArrayList<SpecialsData>();
	//键值对
	public ArrayList<SpecialItemsData> specialItems = new ArrayList<SpecialItemsData>();
	//个人信息
	public ShortcutData shortcut = new ShortcutData();
	//首页点点contentsDatas
	public ArrayList<HomeContentsData> homeContentsDatas = new ArrayList<HomeContentsData>();
	
	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;
	
	@Override
	public void convertData(JSONObject json) throws JSONException {
		// uid falls back to -1, and roleId and unread fall back to 0, when missing.
		uid = json.optInt("uid", -1);
		avatar = json.optString("avatar", "");
		roleId = json.optInt("roleId", 0);
		unread = json.optInt("unread", 0);
		shareUrl = json.optString("shareUrl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");
		// Only shareImage turns a JSON null, read as the text "null", into ""; the other share
		// fields keep that text.
		if(shareImage.equals("null")){
			shareImage = "";
		}
		// An empty or missing array adds nothing.
		JSONArray bannerArray = json.optJSONArray("banners");
		if(bannerArray != null && bannerArray.length() > 0){
			for(int i=0;i<bannerArray.length();i++){				
				JSONObject object = bannerArray.getJSONObject(i);
				BannersData bannersData = new BannersData();
				bannersData.convertData(object);
				bannersDatas.add(bannersData);
			}
		}
		JSONArray quickArray = json.optJSONArray("quickEntries");
		// The null check sits in the loop condition, so a missing array runs zero times. Each
		// element is read with optJSONObject, which gives null for an element that is not an
		// object.
		for(int i=0;quickArray != null && i<quickArray.length();i++){
			QuickBannersData quickBannersData = new QuickBannersData();
			quickBannersData.convertData(quickArray.optJSONObject(i));
			quickBannersDatas.add(quickBannersData);
		}
		
		JSONArray worksArray = json.optJSONArray("works");
		for(int i=0;worksArray != null && i<worksArray.length();i++){
			WorksData worksData = new WorksData();
			worksData.convertData(worksArray.optJSONObject(i));
			works.add(worksData);
		}
		
		JSONArray activitiesArray = json.optJSONArray("activities");
		for(int i=0;activitiesArray != null && i<activitiesArray.length();i++){
			ActivitiesData activitiesData = new ActivitiesData();
			activitiesData.convertData(activitiesArray.optJSONObject(i));
			activities.add(activitiesData);
		}
		
		JSONArray activityItemsArray = json.optJSONArray("activityItems");
		for(int i=0;activityItemsArray != null && i<activityItemsArray.length();i++){
			ActivityItemsData activityItemsData = new ActivityItemsData();
			activityItemsData.convertData(activityItemsArray.optJSONObject(i));
			activityItems.add(activityItemsData);
		}
		
		JSONArray guidesArray = json.optJSONArray("guides");
		for(int i=0;guidesArray != null && i<guidesArray.length();i++){
			GuidesData guidesData = new GuidesData();
			guidesData.convertData(guidesArray.optJSONObject(i));
			guides.add(guidesData);
		}
		
		JSONArray specialsArray = json.optJSONArray("specials");
		for(int i=0;specialsArray != null && i<specialsArray.length();i++){
			SpecialsData specialsData = new SpecialsData();
			specialsData.convertData(specialsArray.optJSONObject(i));
			specials.add(specialsData);
		}
		
		JSONArray specialItemsArray = json.optJSONArray("specialItems");
		for(int i=0;specialItemsArray != null && i<specialItemsArray.length();i++){
			SpecialItemsData specialItemsData = new SpecialItemsData();
			specialItemsData.convertData(specialItemsArray.optJSONObject(i));
			specialItems.add(specialItemsData);
		}
		// Reading shortcut as a string first catches a JSON null, which optString turns into
		// "null". In that case shortcut keeps the empty ShortcutData it was created with.
		String shortcutStr = json.optString("shortcut", "");
		if (!shortcutStr.equals("null")) {
			JSONObject jsonObject = json.optJSONObject("shortcut");
			shortcut.convertData(jsonObject);
		}
		
		// Each element becomes a HomeContentsData, filled by that class's convertData.
		JSONArray contentsArray = json.optJSONArray("contents");
		for(int i=0;contentsArray != null && i<contentsArray.length();i++){
			HomeContentsData contentsData = new HomeContentsData();
			contentsData.convertData(contentsArray.optJSONObject(i));
			homeContentsDatas.add(contentsData);
		}
	}
}
