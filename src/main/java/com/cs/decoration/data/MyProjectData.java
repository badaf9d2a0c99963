package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目数据
 *
 */
public class MyProjectData extends NetReponseData implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible with this class definition for Java
	 * serialization.
	 */
	private static final long serialVersionUID = 2316182336776392129L;

	public int mID;
	public int mDesignerID;
	/**
	 * These placeholder initial values only last until convertData runs: optString and optInt
	 * without a fallback return an empty string or 0 for a missing key, so most of these defaults
	 * are overwritten.
	 */
	public String mDesignerName = "设计师";
	public String mDesignerAvatorUrl;
	public double mDesignerTotleScore = 4.8;
	public int mPMID;
	public String mPMName = "工长";
	public String mPMAvatorUrl;
	public double mPMTotleScore = 4.1;
	public int mOwerID;
	public String mOwerName = "主人";
	public String mOwerAvatorUrl;
	public String mProjectName = "工地";
	/**
	 * Stays null unless convertData sees a positive startDate; otherwise it holds a yyyy-MM-dd
	 * string.
	 */
	public String mStartTime;
	public int mProjStatus = 1;
	public int mElapsedTime = 30;
	public int mPhaseSeq = 3;
	public String mPhase = "水电";
	public int defaultPhase;
	/**
	 * Holds a display percentage such as "50%", not a number.
	 */
	public String mProgressRatio;
	public String mCoverImg;
	public int shareCount;
	public int commentCount;
	public int viewCount;
	public int appraiseCount;
	public int shareCount1;
	public int commentCount1;
	public int viewCount1;
	public int appraiseCount1;
	public int hotIndex = 0;
	public int canEdit;
	public int clickCount;

	public String mVillage = "哈哈小区";
	public String mHouseType = "两室";
	public String mHouseArea = "200";
	public String mDecoStyle = "不晓得";
	public String mBudget = "10-20万";
	public int needAssess;
	public String assessPhase;
	public String assessSpname;
	public String shareUrl;
	public String shareTitle;
	public String shareDigest;
	public String shareImage;
	public int awardType;

	/**
	 * Never null after convertData: a missing assessSptime becomes a Date at epoch millisecond 0.
	 */
	public Date assessSptime;

	public int canShowTodo;
	public int todoCount;
	public ArrayList<todoItemData> todoItemDatas;

	public int mFollowStatus;
	public int mCanKickOff;
	public int mCanProgress;
	public int mCanIssue;
	public int mCanFollow;
	public int mCanUnFollow;
	public String mMode;
	public String mPrice;
	public int canInvite;
	public int serviceid;
	public String servicename;
	public String serviceavatar;
	public int supervisorid;
	public String supervisorname;
	public String supervisoravatar;

	public int cellId;
	public String cellName;
	public int cellId4check;
	public String cellName4check;
	public String chatid;

	public int s4d;
	public int s4p;

	/**
	 * Null unless dynaItems has at least one element.
	 */
	public ArrayList<HomeDynalItemData> mDynalList;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.mID = json.optInt("projid");
		this.mDesignerID = json.optInt("designerid", 0);
		this.mDesignerName = json.optString("designername");
		this.mDesignerAvatorUrl = json.optString("designeravatar");
		this.mDesignerTotleScore = json.optDouble("designerTotalScore", 0);
		
		this.serviceid = json.optInt("serviceid", 0);
		this.servicename = json.optString("servicename", "");
		this.serviceavatar = json.optString("serviceavatar", "");

		this.supervisorid = json.optInt("supervisorid", 0);
		this.supervisorname = json.optString("supervisorname", "");
		this.supervisoravatar = json.optString("supervisoravatar", "");
		// These five fall back to -1 rather than 0, so a reader can tell a missing key from a real
		// 0.
		this.s4d = json.optInt("s4d", -1);
		this.s4p = json.optInt("s4p", -1);
		this.cellId = json.optInt("cellId", -1);
		this.cellName = json.optString("cellName", "");
		this.cellId4check = json.optInt("cellId4check", -1);
		this.cellName4check = json.optString("cellName4check", "");

		this.mPMID = json.optInt("pmid", 0);
		this.mCoverImg = json.optString("coverImg", "");
		this.mPMName = json.optString("pmname");
		this.mPMAvatorUrl = json.optString("pmavatar");
		this.mPMTotleScore = json.optDouble("pmTotalScore", 0);

		int canEdit = json.optInt("canEdit", 0);
		this.canEdit = canEdit;
		this.hotIndex = json.optInt("hotIndex", 0);
		this.clickCount = json.optInt("clickCount", 0);

		this.canShowTodo = json.optInt("canShowTodo", 0);
		this.todoCount = json.optInt("todoCount", 0);
		// org.json renders a JSON null as the text "null", so that text is mapped to an empty
		// string here and for the other nullable strings below.
		String strVlue = json.optString("chatid", "");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.chatid = strVlue;

		this.mProjectName = json.optString("projname");
		this.mOwerID = json.optInt("ownerid");
		this.mOwerName = json.optString("ownerName");
		this.mOwerAvatorUrl = json.optString("owneravatar");
		this.mElapsedTime = json.optInt("elapsedDays");
		// optLong gives 0 for a missing or non-numeric startDate, which skips formatting and
		// leaves mStartTime unchanged.
		long longValue = json.optLong("startDate");
		if (longValue > 0) {
			this.mStartTime = DateUtil.formatDateForMill(longValue, "yyyy-MM-dd");
		}
		this.mPhaseSeq = json.optInt("phaseSeq");
		this.defaultPhase = json.optInt("defaultPhase", -1);
		this.mPhase = json.optString("phase");
		this.mProjStatus = json.optInt("projStatus");
		// Missing progressRatio yields NaN, and casting 100 times NaN to int gives 0, so the text
		// becomes "0%". For 0.5 the steps are 50.0, then 50, then "50%"; fractions are truncated,
		// not rounded.
		float ratio = (float) json.optDouble("progressRatio");
		this.mProgressRatio = (int) (100 * ratio) + "%";

		strVlue = json.optString("village");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.mVillage = strVlue;
		strVlue = json.optString("houseType");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.mHouseType = strVlue;
		strVlue = json.optString("houseArea");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.mHouseArea = strVlue;
		strVlue = json.optString("decoStyle");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.mDecoStyle = strVlue;
		strVlue = json.optString("budget");
		if (strVlue.equals("null")) {
			strVlue = "";
		}
		this.mBudget = strVlue;

		this.commentCount = json.optInt("commentCount", 0);
		this.appraiseCount = json.optInt("appraiseCount", 0);
		this.viewCount = json.optInt("viewCount", 0);
		this.shareCount = json.optInt("shareCount", 0);
		this.commentCount1 = json.optInt("commentCount1", 0);
		this.appraiseCount1 = json.optInt("appraiseCount1", 0);
		this.viewCount1 = json.optInt("viewCount1", 0);
		this.shareCount1 = json.optInt("shareCount1", 0);
		this.awardType = json.optInt("awardType", -1);
		this.needAssess = json.optInt("needAssess", 0);
		this.assessPhase = json.optString("assessPhase", "");
		this.assessSpname = json.optString("assessSpname", "");
		this.shareUrl = json.optString("shareUrl", "");
		this.shareTitle = json.optString("shareTitle", "");
		this.shareDigest = json.optString("shareDigest", "");
		this.shareImage = json.optString("shareImage", "");
		// optLong falls back to 0 here, which is the epoch, not a missing date.
		this.assessSptime = new java.sql.Date(json.optLong("assessSptime", 0));

		this.mFollowStatus = json.optInt("followStatus");
		this.mCanKickOff = json.optInt("canKickoff");
		this.mCanProgress = json.optInt("canProgress");
		this.mCanIssue = json.optInt("canIssue");
		this.mCanFollow = json.optInt("canFollow");
		this.mCanUnFollow = json.optInt("canUnFollow");
		this.canInvite = json.optInt("canInvite");
		strVlue = json.optString("mode", "");
		if (strVlue.equals("null")) {
			this.mMode = "";
		} else {
			this.mMode = strVlue;
		}
		// The price text gets the "万" unit appended, e.g. "12.5" becomes "12.5万"; the server
		// values "null" and "0.0" become an empty string instead.
		strVlue = json.optString("price");
		if (strVlue.equals("null") || strVlue.equals("0.0")) {
			strVlue = "";
		} else {
			strVlue = strVlue + "万";
		}
		this.mPrice = strVlue;

		todoItemData todoItemData0;
		JSONObject jsonObject;
		this.canShowTodo = json.optInt("canShowTodo",0);
		this.todoCount = json.optInt("todoCount",0);
		// Each element is converted by its own convertData and appended in array order.
		JSONArray todoItems = json.optJSONArray("todoItems");
		if (todoItems != null && todoItems.length() > 0) {
			this.todoItemDatas = new ArrayList<todoItemData>();
			for (int i = 0; i < todoItems.length(); ++i) {
				todoItemData0 = new todoItemData();
				jsonObject = todoItems.optJSONObject(i);
				todoItemData0.convertData(jsonObject);
				this.todoItemDatas.add(todoItemData0);
			}
		}
		
		// Elements are converted in order, so list index i matches array index i.
		JSONArray items = json.optJSONArray("dynaItems");
		if (items != null && items.length() > 0) {
			this.mDynalList = new ArrayList<HomeDynalItemData>();
			HomeDynalItemData data;
			for (int i = 0; i < items.length(); ++i) {
				data = new HomeDynalItemData();
				// Only the first two items get a preset image test count, 5 and 7; every later
				// item keeps the HomeDynalItemData default. The count is set before convertData
				// runs on the item.
				switch (i) {
				case 0:
					data.setImageTestCount(5);
					break;
				case 1:
					data.setImageTestCount(7);
					break;
				default:
					break;
				}
				JSONObject item = items.getJSONObject(i);
				data.convertData(item);
				this.mDynalList.add(data);
			}
		}
	}

}
