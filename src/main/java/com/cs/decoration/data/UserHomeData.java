/*
 * Collects the user home screen from one JSON object: identity and role, the current project and
 * its progress, many counters, staff entry links, and a set of activity and service URLs. Most
 * values go through setters, and most counters are turned into decimal text before they are
 * stored, so a missing count reads "0". saveUserInfo and saveProjectID copy the user name and
 * project id to the SearchPF singleton, so they belong after convertData has filled those fields.
 */
package com.cs.decoration.data;

import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeData extends NetReponseData {
	public int   uId  ;
	public 	String userName;
	//角色id
	public int   rodeId  ;

	/**
	 * Chinese label derived from rodeId in convertData; it has no setter and stays null on a fresh
	 * object for role 3 or values outside 0-8.
	 */
	public String role;
	public String avatar;
	/**
	 * The integer score as text: 87 is stored as "87", and a missing score as "0".
	 */
	public String score;
	public String rank;
	/**
	 * 0 when the key is missing; saveProjectID writes this value out unchanged.
	 */
	public int projid;
	public String elapsedDays;
	public String phase;
	/**
	 * A fraction turned into a whole percent and truncated: 0.456 becomes 45.6, is cast to 45 and
	 * is stored as "45%".
	 */
	public String progressRatio;
	public String projDynamicCount;
	public String todoCount;
	public String unReadMsgCount;
	public String reserveCount;
	public String followCount;
	public String workCount;
	public String projCount;
	public String customerCount;
	public String designerDynamicCount;
	
	/**
	 * After convertData this never holds the text "null"; that value is replaced by "".
	 */
	public String empBaseUrl;
	public String empBaseUndoCnt;
	public String empManageUrl;
	public String empManageUndoCnt;

	/**
	 * These four counters stay int, with 0 for a missing key, unlike the text counters above.
	 */
	public int followMeCount;
	public int apprMeCount;
	public int cmtMeCount;
	public int favCount;

	// 积分
	public String point;

	//客服电话
	public String servicePhone;

    // 商城促销活动地址
    public String mallPromotionUrl;
	// 商城汇米活动地址
	public String huimiUrl;
	// 商城汇米商品地址
	public String mallActivityUrl;
	// 业主问答地址
	public String ownerAnswersUrl;
	// 服务商家问答地址
	public String merchantAnswersUrl;
    // 甘特测评地址
    public String assessUrl;
    //	是否认证： 0 表示未认证，1 表示已认证
    public int proveStatus;
    public String bigVName;
    public String bigVNameUrl;
	// 线上活动名称
	public String onlineActivityName;
	// 礼品兑换地址
	public String myGiftExchangeUrl;


	
	
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		     setuId(jsonObject.optInt("uid"));
		     setUserName(jsonObject.optString("username"));
		     // A missing roleId gives 0, which maps to the case 0 label.
		     setRodeId(jsonObject.optInt("roleId", 0));
		     
		     switch (rodeId) {
				case 0:
					role = "业主";
					break;
				case 1:
					role = "设计师";
					break;
				case 2:
					role = "工长";
					break;
				case 4:
					role = "管理";
					break;
				case 5:
					role = "客服";
					break;
				case 6:
					role = "监理";
					break;
				case 7:
					role = "商户";
					break;
				case 8:
					role = "渠道";
					break;


				default:
					break;
			}
		     
		     setAvatar(jsonObject.optString("avatar"));
		     setScore("" + jsonObject.optInt("score", 0));
		     setRank(jsonObject.optString("rank"));
		     setProjid(jsonObject.optInt("projid", 0));
		     // optInt without a default yields 0 for a missing key, so each of these counts
		     // becomes "0" rather than empty.
		     setElapsedDays(""+jsonObject.optInt("elapsedDays"));
		     setPhase(jsonObject.optString("phase"));
		     // optDouble without a default yields NaN for a missing key, and casting NaN to int
		     // gives 0, so the result is "0%". Values above 1 pass through unchanged: 1.5 gives
		     // "150%".
		     setProgressRatio((int)(jsonObject.optDouble("progressRatio")*100)+"%");
		     setProjDynamicCount(""+jsonObject.optInt("projDynamicCount"));
			 setTodoCount(""+jsonObject.optInt("todoCount"));
		     setUnReadMsgCount(""+jsonObject.optInt("unReadMsgCount"));
		     setReserveCount(""+jsonObject.optInt("reserveCount"));
		     setFollowCount(""+jsonObject.optInt("followCount"));
		     setWorkCount(""+jsonObject.optInt("workCount"));
		     setProjCount(""+jsonObject.optInt("projCount"));
		     setCustomerCount(""+jsonObject.optInt("customerCount"));
		     setDesignerDynamicCount(""+jsonObject.optInt("designerDynamicCount"));
		     // This local variable hides the field of the same name; the field is set only through
		     // setempBaseUrl a few lines below.
		     String empBaseUrl  = jsonObject.optString("empBaseUrl","");
		     if (empBaseUrl.equals("null")) {
				empBaseUrl  = "";
			}
		     setempBaseUrl(empBaseUrl);
		     // Undo counts are kept as raw text, not converted like the counters above, so a
		     // missing key gives "" rather than "0".
		     setempBaseUndoCnt(jsonObject.optString("empBaseUndoCnt","") );
		     
		     String empManageUrl = jsonObject.optString("empManageUrl","");
		     if (empManageUrl.equals("null")) {
		    	 empManageUrl= "";
			}
		     setempManageUrl(empManageUrl);
		     
		     
		     
		     setempManageUndoCnt(jsonObject.optString("empManageUndoCnt",""));
			 setApprMeCount(jsonObject.optInt("apprMeCount", 0));
			 setFollowMeCount(jsonObject.optInt("followMeCount", 0));
			 setCmtMeCount(jsonObject.optInt("cmtMeCount", 0));
			 setFavCount(jsonObject.optInt("favCount", 0));

			 // From here on, fields are assigned directly without setters, each "" when missing.
			 point = jsonObject.optString("point", "");
			 //客服电话
			 servicePhone = jsonObject.optString("servicePhone", "");

			 // 商城促销活动地址
             mallPromotionUrl = jsonObject.optString("mallPromotionUrl", "");
			 // 商城汇米活动地址
			 huimiUrl = jsonObject.optString("huimiUrl", "");
			 // 商城汇米商品地址
			 mallActivityUrl = jsonObject.optString("mallActivityUrl", "");
			 // 甘特测评地址
			 assessUrl = jsonObject.optString("assessUrl", "");
			 // 业主问答地址
			 ownerAnswersUrl = jsonObject.optString("ownerAnswersUrl", "");
			 // 服务商家问答地址
			 merchantAnswersUrl = jsonObject.optString("merchantAnswersUrl", "");
			 // 线上活动名称
			 onlineActivityName = jsonObject.optString("onlineActivityName", "");
			 // 礼品兑换地址
			 myGiftExchangeUrl = jsonObject.optString("myGiftExchangeUrl", "");
			 //	是否认证： 0 表示未认证，1 表示已认证
			proveStatus = jsonObject.optInt("proveStatus",-1);
			// The proveStatus just above falls back to -1, a value outside the 0 and 1 in its
			// comment, so a missing key stays distinct from not certified.
			bigVName = jsonObject.optString("bigVName","");
            bigVNameUrl = jsonObject.optString("bigVNameUrl","");

	}

	/**
	 * The getters and setters below only read and write the matching field; convertData sends most
	 * parsed values through the setters.
	 */
	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getRodeId() {
		return rodeId;
	}

	public void setRodeId(int rodeId) {
		this.rodeId = rodeId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getProjid() {
		return projid;
	}

	public void setProjid(int projid) {
		this.projid = projid;
	}

	public String getElapsedDays() {
		return elapsedDays;
	}

	public void setElapsedDays(String elapsedDays) {
		this.elapsedDays = elapsedDays;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	/**
	 * Returns the percent text built in convertData, such as "45%", or null before parsing.
	 */
	public String getProgressRatio() {
		return progressRatio;
	}

	public void setProgressRatio(String progressRatio) {
		this.progressRatio = progressRatio;
	}

	public String getProjDynamicCount() {
		return projDynamicCount;
	}

	public void setProjDynamicCount(String projDynamicCount) {
		this.projDynamicCount = projDynamicCount;
	}

	public String getTodoCount() {
		return todoCount;
	}

	public void setTodoCount(String todoCount) {
		this.todoCount = todoCount;
	}

	public String getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(String unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public String getReserveCount() {
		return reserveCount;
	}

	public void setReserveCount(String reserveCount) {
		this.reserveCount = reserveCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public String getWorkCount() {
		return workCount;
	}

	public void setWorkCount(String workCount) {
		this.workCount = workCount;
	}

	public String getProjCount() {
		return projCount;
	}

	public void setProjCount(String projCount) {
		this.projCount = projCount;
	}
	
	public String getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(String customerCount) {
		this.customerCount = customerCount;
	}

	public String getDesignerDynamicCount() {
		return designerDynamicCount;
	}

	public void setDesignerDynamicCount(String designerDynamicCount) {
		this.designerDynamicCount = designerDynamicCount;
	}

	/**
	 * Returns "" rather than "null" after parsing, so an emptiness check is enough to detect no
	 * link.
	 */
	public String getempBaseUrl() {
		return empBaseUrl;
	}

	public void setempBaseUrl(String empBaseUrl) {
		this.empBaseUrl = empBaseUrl;
	}

	public String getempBaseUndoCnt() {
		return empBaseUndoCnt;
	}

	public void setempBaseUndoCnt(String empBaseUndoCnt) {
		this.empBaseUndoCnt = empBaseUndoCnt;
	}

	public String getempManageUrl() {
		return empManageUrl;
	}

	public void setempManageUrl(String empManageUrl) {
		this.empManageUrl = empManageUrl;
	}

	public String getempManageUndoCnt() {
		return empManageUndoCnt;
	}

	public void setempManageUndoCnt(String empManageUndoCnt) {
		this.empManageUndoCnt = empManageUndoCnt;
	}

    /**
     * Copies userName into the SearchPF singleton; userName is null before convertData, and a
     * missing "username" gives "".
     */
    public void saveUserInfo() {
        SearchPF.getInstance().setLoginUserName(userName);
    }

    /**
     * Copies projid into the SearchPF singleton; it holds 0 when the key was missing or
     * convertData has not run.
     */
    public void saveProjectID() {
		SearchPF.getInstance().setProjectID(projid);
	}

	public int getApprMeCount() {
		return apprMeCount;
	}

	public void setApprMeCount(int apprMeCount) {
		this.apprMeCount = apprMeCount;
	}

	public int getFollowMeCount() {
		return followMeCount;
	}

	public void setFollowMeCount(int followMeCount) {
		this.followMeCount = followMeCount;
	}

	public int getCmtMeCount() {
		return cmtMeCount;
	}

	public void setCmtMeCount(int cmtMeCount) {
		this.cmtMeCount = cmtMeCount;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}
}
