/*
 * Parses a project's activity page into five sections: team members, dynamics, construction
 * guides, pictures and promotions. Each section has a count and a list. For each section the count
 * is read first, and the matching array is converted only when that count is positive. Each
 * element goes to its own type's convertData. The lists are created in the constructor, so a
 * skipped section leaves an empty list, not null.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjDynamicData extends NetReponseData {

	public int userCount;// 团队成员数
	public List<UserListData> userListDatas;

	public int dynamicCount;// 项目动态数
	public List<DynamicListData> dynamicListDatas;

	public int guideCount;// 施工指南数
	public List<GuideListData> GuideListDatas;

	public int picCount;// 该项目作品数
	public List<PicListData> PicListDatas;

	public int promCount;// 促销活动数
	public List<PromListData> promListDatas;

	public ProjDynamicData() {
		userListDatas = new ArrayList<UserListData>();
		dynamicListDatas = new ArrayList<DynamicListData>();
		GuideListDatas = new ArrayList<GuideListData>();
		PicListDatas = new ArrayList<PicListData>();
		promListDatas = new ArrayList<PromListData>();
	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		userCount = json.optInt("userCount", 0);
		// The count decides whether the array is read but does not limit the loop. The number of
		// items added is the array's length, which can differ from userCount. A positive count
		// needs the matching array key to be present, since optJSONArray's result is used without
		// a null test. The same holds for the four sections below.
		if (userCount > 0) {
			JSONArray userList = json.optJSONArray("userList");
			for (int i = 0; i < userList.length(); i++) {
				UserListData userListData = new UserListData();
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed on to the item's convertData as it is.
				userListData.convertData(userList.optJSONObject(i));
				userListDatas.add(userListData);
			}
		}
		dynamicCount = json.optInt("dynamicCount", 0);
		if (dynamicCount > 0) {
			JSONArray dynamicList = json.optJSONArray("dynamicList");
			for (int i = 0; i < dynamicList.length(); i++) {
				DynamicListData dynamicListData = new DynamicListData();
				dynamicListData.convertData(dynamicList.optJSONObject(i));
				dynamicListDatas.add(dynamicListData);
			}
		}
		guideCount = json.optInt("guideCount", 0);
		if (guideCount > 0) {
			JSONArray guideList = json.optJSONArray("guideList");
			for (int i = 0; i < guideList.length(); i++) {
				GuideListData guideListData = new GuideListData();
				guideListData.convertData(guideList.optJSONObject(i));
				GuideListDatas.add(guideListData);
			}
		}
		picCount = json.optInt("picCount", 0);
		if (picCount > 0) {
			JSONArray picList = json.optJSONArray("picList");
			for (int i = 0; i < picList.length(); i++) {
				PicListData PicListData = new PicListData();
				PicListData.convertData(picList.optJSONObject(i));
				PicListDatas.add(PicListData);
			}
		}
		promCount = json.optInt("promCount", 0);
		if (promCount > 0) {
			JSONArray promList = json.optJSONArray("promList");
			for (int i = 0; i < promList.length(); i++) {
				PromListData promListData = new PromListData();
				promListData.convertData(promList.optJSONObject(i));
				promListDatas.add(promListData);
			}
		}

	}

}
