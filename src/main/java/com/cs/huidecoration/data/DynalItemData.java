/*
 * Parses one posted item from a JSON object: author, role label, text, phase, time, scores, and
 * nested media, likes, comments and gifts. convertData fills the scalar fields first, using keys
 * such as designerid and designerName when the primary ones are empty, and maps the numeric role
 * to a Chinese label. Each nested array is then parsed into a list by the matching data class's
 * own convertData. DynalListData runs this once per element of its dynaItems array.
 */
package com.cs.huidecoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynalItemData extends NetReponseData implements Serializable {

	private static final long serialVersionUID = 6948458953918869398L;
	public int mID;
	public int mUID;
	public int mRoleID;
	public int mprojid = 0;
	public int assessFlag ;
	public int scoreProf;
	public int scoreManner ;
	public int scoreActive;
	
	public String mRoleName;
	public String mAvatorUrl;
	public String mUserName;
	public String mContent;
	public String mTime;
	public String mPhase;	
	
	public String mprojname;
	
	public ArrayList<ImageMutiData> mImages;
	public int mCommentCount;
	public ArrayList<CommentData> mCommentList;
	
	/**
	 * The initial 2 is replaced by convertData, which reads appraiseCount with a default of 0.
	 */
	public int mAppraiseCount = 2;
	public ArrayList<UserInfoData> mAppraiseList;
	
	public ArrayList<GiftData> mGiftList;
	
	public void setImageTestCount(int count) {
		mCount = count;
	}
	private int mCount = 9;
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		mID = jsonObject.optInt("id");
		mUID = jsonObject.optInt("uid", 0);
		mprojid = jsonObject.optInt("projid", 0);
		mprojname = jsonObject.optString("projname", "");
		// A missing or zero uid falls back to designerid, so items keyed either way fill the same
		// field.
		if (mUID <= 0) {
			mUID = jsonObject.optInt("designerid");
		}
		mUserName = jsonObject.optString("username");
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = jsonObject.optString("designerName");
		}
		
		mAvatorUrl = jsonObject.optString("avatar");
		if (TextUtils.isEmpty(mAvatorUrl)) {
			mAvatorUrl = jsonObject.optString("designerAvatar");
		}
		// A missing roleid counts as 1 and gets the designer label; an id outside the cases, e.g.
		// 3, leaves mRoleName unset, which is null on a fresh object.
		mRoleID = jsonObject.optInt("roleid", 1);
		switch(mRoleID)
		{
		case 4:
			mRoleName = "管理";
			break;
		case 2:
			mRoleName = "工长";
			break;
		case 1:
			mRoleName = "设计师";
			break;
		case 5:
			mRoleName = "客服";
			break;
		case 0:
			mRoleName = "业主";
			break;
		case 6:
			mRoleName = "监理";
			break;
		case 7:
			mRoleName = "商家";
			break;
		case 8:
			mRoleName = "渠道";
			break;
		default:
			break;
		}
		String msgtxt = jsonObject.optString("msgtxt");
		// Android's org.json returns a JSON null as the text "null", which is turned into an empty
		// string here and for phase below.
		if (msgtxt.equals("null")) {
			mContent = "";
		}else {
			mContent = msgtxt;
		}
		mPhase = jsonObject.optString("phase", "");
		if (mPhase.equals("null")) {
			mPhase = "";
		}
			
		mTime = jsonObject.optString("occurTime");
		// occurTime must be a number of milliseconds. A missing or non-numeric value leaves
		// mTime empty.
		try {
			mTime = DateUtil.formatDateForMill(Long.parseLong(mTime), "yyyy-MM-dd HH:mm");
		} catch (NumberFormatException e) {
			mTime = "";
		}
		mAppraiseCount = jsonObject.optInt("appraiseCount");
		mCommentCount = jsonObject.optInt("commentCount");
		// assessFlag defaults to -1 so an absent flag differs from a sent 0; the three scores
		// default to 0.
		assessFlag = jsonObject.optInt("assessFlag", -1) ;
		scoreProf = jsonObject.optInt("scoreProf", 0) ;
		scoreManner = jsonObject.optInt("scoreManner", 0) ;
		scoreActive = jsonObject.optInt("scoreActive", 0) ;
		
		JSONArray imgArray = jsonObject.optJSONArray("dynaImages");
		// With no images mImages stays null rather than an empty list; the appraise, comment and
		// gift lists follow the same rule, so readers must null-check them.
		if (imgArray == null || imgArray.length() <= 0) {
			
		}else{
			mImages = new ArrayList<ImageMutiData>();
			for (int i = 0; i < imgArray.length(); i++) {
				// getJSONObject throws JSONException on a non-object element, which ends
				// convertData and leaves the later lists unparsed.
				JSONObject obj = imgArray.getJSONObject(i);
				ImageMutiData imd = new ImageMutiData();
				imd.convertData(obj);
				mImages.add(imd);
			}
		}
		JSONArray appraiseArray = jsonObject.optJSONArray("appraises");
		if (appraiseArray != null && appraiseArray.length() > 0) {
			mAppraiseList = new ArrayList<UserInfoData>();
			for (int i = 0; i < appraiseArray.length(); i++) {
				JSONObject obj = appraiseArray.getJSONObject(i);
				UserInfoData idd = new UserInfoData();
				idd.convertData(obj);
				mAppraiseList.add(idd);
			}
		}
		
		JSONArray commentsArray = jsonObject.optJSONArray("comments");
		if (commentsArray != null && commentsArray.length() > 0) {
			mCommentList = new ArrayList<CommentData>();
			for (int i = 0; i < commentsArray.length(); i++) {
				JSONObject obj = commentsArray.getJSONObject(i);
				CommentData cd = new CommentData();
				cd.convertData(obj);
				mCommentList.add(cd);
			}
		}
		
		//礼单
		JSONArray imgGiftArray = jsonObject.optJSONArray("gifts");
		if (imgGiftArray == null || imgGiftArray.length() <= 0) {
			return;
		}else{
			mGiftList = new ArrayList<GiftData>();
			for (int i = 0; i < imgGiftArray.length(); i++) {
				JSONObject obj = imgGiftArray.getJSONObject(i);
				GiftData imd = new GiftData();
				imd.convertData(obj);
				mGiftList.add(imd);
			}
		}
	}

}
