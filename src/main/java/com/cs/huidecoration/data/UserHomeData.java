/*
 * Builds the home-page model for the user: identity, role, score and rank, the current project
 * with its elapsed days, phase and progress, a set of counters, and two employee links with
 * pending counts. convertData fills the private fields through their setters and turns most
 * numbers into display strings, so the getters return text ready to show. saveUserInfo and
 * saveProjectID copy the user name or project id into the SearchPF singleton. Both read fields, so
 * they are only meaningful after convertData has run.
 */
package com.cs.huidecoration.data;

import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeData extends NetReponseData {

	private int uId; // 用户id
	private String userName; // 用户姓名
	private int rodeId; // 岗位
	private String avatar; // 头像url
	private String score; // 评分
	private String rank; // 等级
	private int projid; // 工程id
	private String elapsedDays; // 当前进度天数
	private String phase; // 当前工程进度
	private String progressRatio; // 当前工程进度百分比
	private String projDynamicCount; // 工程动态条数
	private String todoCount; // 待办
	private String unReadMsgCount; // 未读消息
	private String reserveCount; // 预约
	private String followCount; // 关注
	private String workCount; // 作品
	private String projCount; // 工程
	private String customerCount; // 业主
	private String designerDynamicCount; // 设计师动态条数
	private String empBaseUrl;
	private String empBaseUndoCnt;
	private String empManageUrl;
	private String empManageUndoCnt;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		setuId(jsonObject.optInt("uid"));
		setUserName(jsonObject.optString("username"));
		// The role comes from the "roleId" key and is stored in rodeId; it is 0 when the key is
		// missing.
		setRodeId(jsonObject.optInt("roleId", 0));
		setAvatar(jsonObject.optString("avatar"));
		// The score is read as an int and then turned into text, so a fractional score loses its
		// decimals: 4.8 becomes "4", and a missing score becomes "0".
		setScore(String.valueOf(jsonObject.optInt("score", 0)));
		setRank(jsonObject.optString("rank"));
		setProjid(jsonObject.optInt("projid", 0));
		// Counters such as elapsedDays are stored as the text of an int, so a missing key shows as
		// "0" rather than empty.
		setElapsedDays(String.valueOf(jsonObject.optInt("elapsedDays")));
		setPhase(jsonObject.optString("phase"));
		// The ratio is a fraction scaled to a whole percentage by truncation: 0.456 becomes 45.6,
		// is cast to 45, and is stored as "45%". A missing ratio is NaN, and (int) NaN is 0, so it
		// shows as "0%".
		setProgressRatio(String.valueOf((int) (jsonObject
				.optDouble("progressRatio") * 100))
				+ "%");
		setProjDynamicCount(String.valueOf(jsonObject
				.optInt("projDynamicCount")));
		setTodoCount(String.valueOf(jsonObject.optInt("todoCount")));
		setUnReadMsgCount(String.valueOf(jsonObject.optInt("unReadMsgCount")));
		setReserveCount(String.valueOf(jsonObject.optInt("reserveCount")));
		setFollowCount(String.valueOf(jsonObject.optInt("followCount")));
		setWorkCount(String.valueOf(jsonObject.optInt("workCount")));
		setProjCount(String.valueOf(jsonObject.optInt("projCount")));
		setCustomerCount(String.valueOf(jsonObject.optInt("customerCount")));
		setDesignerDynamicCount(String.valueOf(jsonObject
				.optInt("designerDynamicCount")));
		// The two URLs get the usual "null" clean-up. The undo counts stay as raw text, so a JSON
		// null there is kept as "null".
		String ls = jsonObject.optString("empBaseUrl", "");
		if (ls.equals("null")) {
			ls = "";
		}
		setempBaseUrl(ls);
		ls = jsonObject.optString("empBaseUndoCnt", "");
		setempBaseUndoCnt(ls);
		ls = jsonObject.optString("empManageUrl", "");
		if (ls.equals("null")) {
			ls = "";
		}
		setempManageUrl(ls);
		ls = jsonObject.optString("empManageUndoCnt", "");
		setempManageUndoCnt(ls);
	}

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
	 * Only the user name is written. Before convertData, userName is still null when it is passed
	 * on.
	 */
	public void saveUserInfo() {
		SearchPF pf = SearchPF.getInstance();
		pf.setLoginUserName(userName);

	}

	/**
	 * Writes projid to SearchPF; this is 0 before convertData or when the response has no
	 * "projid".
	 */
	public void saveProjectID() {
		SearchPF pf = SearchPF.getInstance();
		pf.setProjectID(projid);
	}
}
