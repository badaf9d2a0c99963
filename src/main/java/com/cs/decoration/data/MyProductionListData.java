/*
 * Parses the "works" array of a JSON response into a list of production summaries. Each summary is
 * a new MyProductionListData with its id, cover, name, style, four counters and designer details.
 * The receiving instance serves only as a holder: convertData sets its arrayList and leaves its
 * own summary fields unchanged. Missing text keys become an empty string and missing numbers
 * become 0, so items built here hold no null field apart from their own arrayList.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductionListData extends NetReponseData {

	private Long id;// 作品ID

	private Long designerid;// 设计师ID

	private String coverimg;// 封面图片

	private String workname;// 作品名称

	private String decoStyle;// 装修类型

	private Integer commentCount;// 评论数量

	private Integer appraiseCount;// 评价数量

	private Integer viewCount;// 浏览数量

	private Integer shareCount;// 分享数量

	private String designerName;// 设计师名称

	private String designerAvatar;// 设计师头像

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDesignerid() {
		return designerid;
	}

	public void setDesignerid(Long designerid) {
		this.designerid = designerid;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getWorkname() {
		return workname;
	}

	public void setWorkname(String workname) {
		this.workname = workname;
	}

	public String getDecoStyle() {
		return decoStyle;
	}

	public void setDecoStyle(String decoStyle) {
		this.decoStyle = decoStyle;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getAppraiseCount() {
		return appraiseCount;
	}

	public void setAppraiseCount(Integer appraiseCount) {
		this.appraiseCount = appraiseCount;
	}

	public Integer getViewCount() {
		return viewCount;
	}

	public void setViewCount(Integer viewCount) {
		this.viewCount = viewCount;
	}

	public Integer getShareCount() {
		return shareCount;
	}

	public void setShareCount(Integer shareCount) {
		this.shareCount = shareCount;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getDesignerAvatar() {
		return designerAvatar;
	}

	public void setDesignerAvatar(String designerAvatar) {
		this.designerAvatar = designerAvatar;
	}

	/**
	 * Result of the latest convertData. Each call replaces it with a fresh list, and it is null
	 * before the first call.
	 */
	private ArrayList<MyProductionListData> arrayList;

	public ArrayList<MyProductionListData> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<MyProductionListData> arrayList) {
		this.arrayList = arrayList;
	}

	public void convertData(JSONObject json) throws JSONException {
		// Throws JSONException when "works" is absent or not an array, which leaves the previous
		// list in place.
		JSONArray jsonArray = json.getJSONArray("works");
		ArrayList<MyProductionListData> mList = new ArrayList<MyProductionListData>();
		MyProductionListData dataList;
		// The list keeps the array's order, so index i of the result matches element i of "works".
		// An empty array yields an empty list, not null.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			dataList = new MyProductionListData();
			// id and designerid are 0 when their keys are missing.
			dataList.setId(jsonObject.optLong("id"));// 作品ID
			dataList.setDesignerid(jsonObject.optLong("designerid"));// 设计师ID
			dataList.setCoverimg(jsonObject.optString("coverimg", ""));// 封面图片
			dataList.setWorkname(jsonObject.optString("workname", ""));// 作品名称
			dataList.setDecoStyle(jsonObject.optString("decoStyle", ""));// 装修类型
			// Counters default to 0, so for {"id":9,"viewCount":3} the item gets viewCount 3 and
			// commentCount, appraiseCount and shareCount of 0.
			dataList.setCommentCount(new Integer(jsonObject.optInt("commentCount", 0)));// 评论数量
			dataList.setAppraiseCount(new Integer(jsonObject.optInt("appraiseCount", 0)));// 评价数量
			dataList.setViewCount(new Integer(jsonObject.optInt("viewCount", 0)));// 浏览数量
			dataList.setShareCount(new Integer(jsonObject.optInt("shareCount", 0)));// 分享数量
			dataList.setDesignerName(jsonObject.optString("designerName", ""));// 设计师名称
			dataList.setDesignerAvatar(jsonObject.optString("designerAvatar", ""));// 设计师头像
			mList.add(dataList);
		}
		setArrayList(mList);
	}
}
