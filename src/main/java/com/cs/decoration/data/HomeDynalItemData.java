/*
 * Turns one feed entry into flat public fields plus nested lists of images, likes, comments and
 * gifts, each parsed by its own class's convertData. datatype decides how extradata is read: 1
 * reads it into extraData, 3 into assessItemData, and other values leave both as blank instances.
 * Role ids become display names, and the numeric occurTime becomes text through Util.getInterval.
 * The static replaceIn swaps a refreshed entry into a list by id.
 */
package com.cs.decoration.data;

import com.cs.decoration.util.Util;
import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家园-动态Data
 * 
 */
public class HomeDynalItemData extends NetReponseData {

	// 数据显示的控制参数
	public int s4p;// 是否显示拆分项目信息
	public int s4d;// 是否显示动态中的项目信息

	// 共性的通用字段
	public int mID;// ID
	public int mRoleID;// 职位ID
	public String mRoleName;// 职位名称
	public String mPhase;// 所在阶段Name
	public String assessSay;// 阶段对应的点评内容
	public int proveStatus;// 申请认证
	public String mAvatorUrl;// 头像链接
	public int mUID;// 用户ID
	public int mprojid = 0;// 项目ID
	public String mprojname;// 项目名
	public int merid;// 商家ID
	public String mUserName;// 用户名称
	public int followStatus;// 关注的状态
	public String mTime;// 时间
	public int adv;// 是否广告
	public int top;// 是否置顶
	public int favStatus;// 收藏状态
	public int favCount;// 收藏数
	public int cellId;// 分类id
	public int datatype;// 类型
	public int dataid;// 对象id
	public String cellName;
	public int cellId4proj;// 拆分项目分类id
	public String cellName4proj;// 拆分项目分类Name

	public String mContent;

	public int mAppraiseCount;
	public int mCommentCount;
	public int bonusCount;

	public String shareUrl; // 分享的链接
	public String shareTitle; // 分享的标题
	public String shareDigest; // 分享的简述
	public String shareImage; // 分享的图片

	public ArrayList<CommentData> mCommentList;
	public ArrayList<UserInfoData> mAppraiseList;
	public ArrayList<GiftData> mGiftList;
	public ArrayList<ImageMutiData> mImages;// 图片

	// 业主评价的字段
	public int assessFlag;// 0没有点评，1有点评
	public int scoreProf;// 专业度分数
	public int scoreManner;// 态度分数
	public int scoreActive;// 活跃度分数

	/**
	 * Both are created up front, so they stay non-null even when datatype does not fill them.
	 */
	public ExtraData extraData = new ExtraData();
	public AssessItemData assessItemData = new AssessItemData();

	private int mCount = 9;

	/**
	 * Puts the server's copy of a dynamic in place of each entry of the list that holds its id, so
	 * the row keeps its position; a list without that id is left as it is.
	 */
	public static void replaceIn(List<HomeDynalItemData> list, int id, HomeDynalItemData item) {
		// Matches on mID, which convertData sets to 0 when "id" is absent, so passing id 0 also
		// replaces entries parsed without an id. Every match is replaced and the list size never
		// changes.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).mID == id) {
				list.set(i, item);
			}
		}
	}

	public void setImageTestCount(int count) {
		mCount = count;
	}

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// Ids default to 0. top, adv, s4d, s4p, cellId, datatype, dataid, cellId4proj, merid,
		// proveStatus and assessFlag use -1 for a missing key.
		mID = json.optInt("id", 0);
		mUID = json.optInt("uid", 0);

		mprojid = json.optInt("projid", 0);// 所属项目ID
		mprojname = json.optString("projname", "");// 所属项目NAME
		if (mprojname.equals("null")) {
			mprojname = "";
		}
		mUserName = json.optString("username");
		mAvatorUrl = json.optString("avatar");
		followStatus = json.optInt("followStatus", 0);
		top = json.optInt("top", -1);
		favStatus = json.optInt("favStatus", 0);
		favCount = json.optInt("favCount", 0);
		adv = json.optInt("adv", -1);

		s4d = json.optInt("s4d", -1);
		s4p = json.optInt("s4p", -1);

		cellId = json.optInt("cellId", -1);
		datatype = json.optInt("datatype", -1);
		dataid = json.optInt("dataid", -1);
		cellName = json.optString("cellName", "");
		cellId4proj = json.optInt("cellId4proj", -1);
		cellName4proj = json.optString("cellName4proj", "");

		merid = json.optInt("merid", -1);
		// A missing roleid counts as 1.
		mRoleID = json.optInt("roleid", 1);
		proveStatus = json.optInt("proveStatus", -1);

		// Ids 0, 1, 2 and 4 to 8 get a display name. Id 3 and any other id leave mRoleName
		// unchanged, which is null on a fresh instance.
		switch (mRoleID) {
		case 0:
			mRoleName = "业主";
			break;
		case 1:
			mRoleName = "设计师";
			break;
		case 2:
			mRoleName = "工长";
			break;
		case 4:
			mRoleName = "管理";
			break;
		case 5:
			mRoleName = "客服";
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
		}

		// A JSON null msgtxt becomes "". Otherwise each newline becomes an HTML "<br/>" break, so
		// "a\nb" is stored as "a<br/>b".
		String content = json.optString("msgtxt");
		if (content.equals("null")) {
			mContent = "";
		} else {
			if (content.contains("\n")) {
				StringBuffer sBuffer = new StringBuffer(
						content.replace("\n", "<br/>"));
				mContent = sBuffer.toString();
			} else {
				mContent = content;
			}
		}

		mPhase = json.optString("phase", "");
		if (mPhase.equals("null")) {
			mPhase = "";
		}

		// Unlike mPhase, assessSay keeps the text "null" that a JSON null produces.
		assessSay = json.optString("assessSay", "");

		// occurTime is read as text and parsed with Long.parseLong, so it must hold a plain
		// integer. mTime then holds Util.getInterval's result instead of the raw value.
		mTime = json.optString("occurTime");
		mTime = Util.getInterval(Long.parseLong(mTime));

		mAppraiseCount = json.optInt("appraiseCount", 0);
		mCommentCount = json.optInt("commentCount", 0);
		bonusCount = json.optInt("bonusCount", 0);

		assessFlag = json.optInt("assessFlag", -1);
		scoreProf = json.optInt("scoreProf", 0);
		scoreManner = json.optInt("scoreManner", 0);
		scoreActive = json.optInt("scoreActive", 0);

		shareUrl = json.optString("shareUrl", "");
		shareTitle = json.optString("shareTitle", "");
		shareDigest = json.optString("shareDigest", "");
		shareImage = json.optString("shareImage", "");

		// mImages stays null when its array is missing or empty, and so do mAppraiseList,
		// mCommentList and mGiftList below, so readers must check each for null.
		JSONArray imgsArray = json.optJSONArray("dynaImages");// 共性字段，图片（包括小图和大图）
		if (imgsArray != null && imgsArray.length() > 0) {
			mImages = new ArrayList<ImageMutiData>();
			for (int i = 0; i < imgsArray.length(); i++) {
				JSONObject object = imgsArray.getJSONObject(i);
				ImageMutiData imageDynaData = new ImageMutiData();
				imageDynaData.convertData(object);

				mImages.add(imageDynaData);
			}
		}
		if (datatype == 1) {// 拆分项目
			// optString returns the JSON text of a nested object, so extradata parses the same
			// whether it arrives as an object or as a string holding JSON. A JSON null is skipped,
			// and extraData keeps its defaults.
			String extarstr = json.optString("extradata", "");
			if (!extarstr.equals("null")) {
				JSONObject extarObject = new JSONObject(extarstr);
				extraData.convertData(extarObject);
			}
		}
		if (datatype == 3) {// 点评
			String assessItemstr = json.optString("extradata", "");
			if (!assessItemstr.equals("null")) {
				JSONObject assessObject = new JSONObject(assessItemstr);
				assessItemData.convertData(assessObject);
			}
		}

		// 点赞
		JSONArray appraiseArray = json.optJSONArray("appraises");
		if (appraiseArray != null && appraiseArray.length() > 0) {
			mAppraiseList = new ArrayList<UserInfoData>();
			for (int i = 0; i < appraiseArray.length(); i++) {
				JSONObject object = appraiseArray.getJSONObject(i);
				UserInfoData userInfoData = new UserInfoData();
				userInfoData.convertData(object);

				mAppraiseList.add(userInfoData);
			}
		}

		// 评论
		JSONArray commentsArray = json.optJSONArray("comments");
		if (commentsArray != null && commentsArray.length() > 0) {
			mCommentList = new ArrayList<CommentData>();
			for (int i = 0; i < commentsArray.length(); i++) {
				JSONObject object = commentsArray.getJSONObject(i);
				CommentData assessmentData = new CommentData();
				assessmentData.convertData(object);

				mCommentList.add(assessmentData);
			}
		}

		// 礼物
		JSONArray giftsArray = json.optJSONArray("gifts");
		if (giftsArray != null && giftsArray.length() > 0) {
			mGiftList = new ArrayList<GiftData>();
			for (int i = 0; i < giftsArray.length(); i++) {
				JSONObject object = giftsArray.getJSONObject(i);
				GiftData giftData = new GiftData();
				giftData.convertData(object);

				mGiftList.add(giftData);
			}
		}
	}
}
