/*
 * Holds one user profile that is filled from JSON in one of several shapes, chosen by the key
 * string. setKey must be called before convertData, because convertData calls key.equals and a
 * null key throws NullPointerException. A key that matches none of the six branches leaves every
 * field except bannerImg untouched. Most branches turn the text "null", which org.json's optString
 * returns for a JSON null, into an empty string. saveCustomeUserInfoData then copies the five home
 * fields into SearchPF, so what it writes depends on the last "myself" or "home" parse.
 */
package com.cs.decoration.data;

import com.cs.decoration.SubsribeActivity;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.baseData.NetReponseData;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelfInfoData extends NetReponseData {
	private Long id;
	private String mobile;//登陆手机号
	private String acctname;//账户名
	private String avatar;//头像地址
	private String decoStyle; //装修风格装修类型
	private String houseType; // 户型
	private String houseArea; // 装修面积
	private String budget; // 装修预算
	private String village; // 小区名
	private String district; // 地区
	private String province; // 省
	private String city; // 市
	private String bannerImg;
	/**
	 * Read with optInt and no fallback, so a missing key stores 0.
	 */
	private int startYear; // 施工年限
	private int feeLow; //施工报价
	private int feeHigh; //施工报价
	private String designerDecoStyle; //擅长风格
	private Integer status;//账户状态
	private Integer roleId;//账户角色ID
	private Integer loginStatus;//登陆状态
	/**
	 * Filled by the stylist, foreman, myself and supervisor branches, with "null" mapped to "".
	 * The home and invite branches leave both invite codes unchanged.
	 */
	private String viaInviteCode;// 受邀人输入的邀请码
	private String inviteCode;//账号邀请码
	private Long devid;//设备标识符
	private Date createTime;
	private BigDecimal score ;
	private String rank;
	private long projid;
	private String projname;
	private String doneImg;
	/**
	 * This is java.sql.Date because of the import. The "home" branch builds it from epoch
	 * milliseconds.
	 */
	private Date startDate;
	private String phase;
	private int elapsedDays;
	private BigDecimal progressRatio;
	private String resume;
	/**
	 * Selects the branch that convertData runs. The values checked are "stylist", "foreman",
	 * "myself", "home", "invite" and "supervisor", compared case-sensitively.
	 */
	private String key;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAcctname() {
		return acctname;
	}

	public void setAcctname(String acctname) {
		this.acctname = acctname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Integer getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(Integer loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public Long getDevid() {
		return devid;
	}

	public void setDevid(Long devid) {
		this.devid = devid;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public BigDecimal getScore() {
		return score;
	}

	public void setScore(BigDecimal score) {
		this.score = score;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public long getProjid() {
		return projid;
	}

	public void setProjid(long projid) {
		this.projid = projid;
	}

	public String getProjname() {
		return projname;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public String getDoneImg() {
		return doneImg;
	}

	public void setDoneImg(String doneImg) {
		this.doneImg = doneImg;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public int getElapsedDays() {
		return elapsedDays;
	}

	public void setElapsedDays(int elapsedDays) {
		this.elapsedDays = elapsedDays;
	}

	public BigDecimal getProgressRatio() {
		return progressRatio;
	}

	public void setProgressRatio(BigDecimal progressRatio) {
		this.progressRatio = progressRatio;
	}


	public String getVillage(){
		return village;
	}
	public void setVillage(String village){
		this.village = village;
	}

	public String getHouseType(){
		return houseType;
	}
	public void setHouseType(String houseType){
		this.houseType = houseType;
	}

	public String getHouseArea(){
		return houseArea;
	}
	public void setHouseArea(String houseArea){
		this.houseArea = houseArea;
	}

	public String getDecoStyle(){
		return decoStyle;
	}
	public void setDecoStyle(String decoStyle){
		this.decoStyle = decoStyle;
	}

	public String getBudget(){
		return budget;
	}
	public void setBudget(String budget){
		this.budget = budget;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public int getFeeLow() {
		return feeLow;
	}

	public void setFeeLow(int feeLow) {
		this.feeLow = feeLow;
	}

	public int getFeeHigh() {
		return feeHigh;
	}

	public void setFeeHigh(int feeHigh) {
		this.feeHigh = feeHigh;
	}

	public String getDesignerDecoStyle() {
		return designerDecoStyle;
	}

	public void setDesignerDecoStyle(String designerDecoStyle) {
		this.designerDecoStyle = designerDecoStyle;
	}

	/**
	 * Writes village, houseArea, budget, decoStyle and houseType to SearchPF, each under a
	 * per-user key that SubsribeActivity.userKey builds from a constant. houseType goes under
	 * HOME_STYLE_KEY and decoStyle under HOME_DECO_STYLE_KEY. Only the "myself" and "home"
	 * branches of convertData set these fields, so after any other parse this passes whatever they
	 * held before, which is null on a fresh object.
	 */
	public void saveCustomeUserInfoData(){
		SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_NAME_KEY),village);
		SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_AREA_KEY), houseArea);
		SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_BUDGET_KEY), budget);
		SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_DECO_STYLE_KEY), decoStyle);
		SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_STYLE_KEY), houseType);

	}

	/**
	 * Dispatches on key through an if/else-if chain, so key must be non-null. The stylist, foreman
	 * and myself branches read score with getDouble, which throws JSONException when "score" is
	 * missing or not numeric. Those shapes therefore require a score, while every other field is
	 * optional.
	 */
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {

		// the fields parsed depend on which kind of response this object was created for
		if(key.equals("stylist")){
			setId(jsonObject.optLong("id"));
			setAcctname(jsonObject.optString("acctname"));
			setAvatar(jsonObject.optString("avatar"));
			setRank(jsonObject.optString("rank"));
			// new BigDecimal(double) keeps the exact binary value of the double, so a score of 4.8
			// is stored as 4.79999999999999982236431605997495353221893310546875. Round or compare
			// the value instead of relying on its scale.
			setScore(new BigDecimal(jsonObject.getDouble("score")));
			setStartYear(jsonObject.optInt("startYear"));
			setFeeLow(jsonObject.optInt("feeLow"));
			setFeeHigh(jsonObject.optInt("feeHigh"));
			// optString without a fallback still yields "" for a missing key. The equals check
			// below handles a JSON null, which arrives as the text "null".
			String designerDecoStyle = jsonObject.optString("designerDecoStyle");
			if(designerDecoStyle.equals("null")){
				setDesignerDecoStyle("");
			}else{
				setDesignerDecoStyle(designerDecoStyle);
			}

			// The else branch reads "slogan" again and gets the same text as the local. resume is
			// always filled from the JSON key "slogan".
			String resume =  jsonObject.optString("slogan", "");
			if(resume.equals("null")){
				setResume("");
			}else{
				setResume(jsonObject.optString("slogan", ""));
			}

			String province = jsonObject.optString("province", "");
			if(province.equals("null")){
				setProvince("");
			}else{
				setProvince(province);
			}

			String city = jsonObject.optString("city", "");
			if(city.equals("null")){
				setCity("");
			}else{
				setCity(city);
			}

			String district = jsonObject.optString("district", "");
			if(district.equals("null")){
				setDistrict("");
			}else{
				setDistrict(district);
			}
			String inviteCode = jsonObject.optString("inviteCode", "");
			if(inviteCode.equals("null")){
				setInviteCode("");
			}else{
				setInviteCode(inviteCode);
			}
			String viaInviteCode = jsonObject.optString("viaInviteCode", "");
			if (viaInviteCode.equals("null")) {
				setViaInviteCode("");
			} else {
				setViaInviteCode(viaInviteCode);
			}
		}else if(key.equals("foreman")){


			// The foreman shape matches the stylist one but omits feeLow, feeHigh and
			// designerDecoStyle, so those fields keep their previous values.
			setId(jsonObject.optLong("id"));
			setAcctname(jsonObject.optString("acctname"));
			setAvatar(jsonObject.optString("avatar"));
			setRank(jsonObject.optString("rank"));
			setScore(new BigDecimal(jsonObject.getDouble("score")));
			setStartYear(jsonObject.optInt("startYear"));

			String resume =  jsonObject.optString("slogan", "");
			if(resume.equals("null")){
				setResume("");
			}else{
				setResume(jsonObject.optString("slogan", ""));
			}

			String province = jsonObject.optString("province", "");
			if(province.equals("null")){
				setProvince("");
			}else{
				setProvince(province);
			}

			String city = jsonObject.optString("city", "");
			if(city.equals("null")){
				setCity("");
			}else{
				setCity(city);
			}

			String district = jsonObject.optString("district", "");
			if(district.equals("null")){
				setDistrict("");
			}else{
				setDistrict(district);
			}

			String inviteCode = jsonObject.optString("inviteCode", "");
			if(inviteCode.equals("null")){
				setInviteCode("");
			}else{
				setInviteCode(inviteCode);
			}
			String viaInviteCode = jsonObject.optString("viaInviteCode", "");
			if (viaInviteCode.equals("null")) {
				setViaInviteCode("");
			} else {
				setViaInviteCode(viaInviteCode);
			}
		}else if(key.equals("myself")){
			// The myself shape reads the profile plus the home fields that saveCustomeUserInfoData
			// uses, and city, but not province or district.
			setId(jsonObject.optLong("id"));
			setAcctname(jsonObject.optString("acctname", ""));
			setAvatar(jsonObject.optString("avatar", ""));
			setRank(jsonObject.optString("rank", ""));
			setScore(new BigDecimal(jsonObject.getDouble("score")));

			String budget = jsonObject.optString("budget", "");
			if(budget.equals("null")){
				setBudget("");
			}else{
				// Re-reads budget with no fallback. When the key is present this gives the same
				// text as the local, and a missing key already gave "" above.
				setBudget(jsonObject.optString("budget"));
			}

			String HouseType = jsonObject.optString("houseType", "");
			if(HouseType.equals("null")){
				setHouseType("");
			}else{
				setHouseType(jsonObject.optString("houseType", ""));
			}

			String houseArea = jsonObject.optString("houseArea","");
			if(houseArea.equals("null")){
				setHouseArea("");
			}else{
				setHouseArea(houseArea);
			}

			String decoStyle = jsonObject.optString("decoStyle", "");
			if(decoStyle.equals("null")){
				setDecoStyle("");
			}else{
				setDecoStyle(decoStyle);
			}

			String village = jsonObject.optString("village", "");
			if(village.equals("null")){
				setVillage("");
			}else{
				setVillage(village);
			}

			String inviteCode = jsonObject.optString("inviteCode", "");
			if (inviteCode.equals("null")) {
				setInviteCode("");
			} else {
				setInviteCode(inviteCode);
			}
			String viaInviteCode = jsonObject.optString("viaInviteCode", "");
			if (viaInviteCode.equals("null")) {
				setViaInviteCode("");
			} else {
				setViaInviteCode(viaInviteCode);
			}
			String city = jsonObject.optString("city", "");
			if (city.equals("null")) {
				setCity("");
			} else {
				setCity(city);
			}
		}else if(key.equals("home")){
			// The home shape stores strings exactly as read, with no "null" mapping, so a JSON
			// null reaches budget, village and the other string fields as the text "null".
			setId(jsonObject.optLong("id"));
			setAcctname(jsonObject.optString("acctname", ""));
			setAvatar(jsonObject.optString("avatar", ""));
			setBudget(jsonObject.optString("budget", ""));
			setHouseType(jsonObject.optString("houseType","" ));
			setHouseArea(jsonObject.optString("houseArea","" ));
			setDecoStyle(jsonObject.optString("decoStyle", ""));
			setVillage(jsonObject.optString("village", ""));
			setProjid(jsonObject.optLong("projid"));
			setProjname(jsonObject.optString("projname", ""));
			setDoneImg(jsonObject.optString("doneImg", ""));
			// A missing startDate gives 0 milliseconds, the Unix epoch, rather than null.
			// progressRatio likewise defaults to a BigDecimal of 0.
			Date date = new Date(jsonObject.optLong("startDate", 0));
			setStartDate(date);
			setElapsedDays(jsonObject.optInt("elapsedDays", 0));
			setProgressRatio(new BigDecimal(jsonObject.optDouble("progressRatio", 0)));

		}else if(key.equals("invite")){
			setId(jsonObject.optLong("id"));
			// When mobile is the text "null", only id and mobile are set, and roleId, acctname and
			// village keep their previous values. Otherwise all four are read.
			String mobile = jsonObject.optString("mobile");
			if(mobile.equals("null")){
				setMobile(mobile);
			}else {
				setMobile(mobile);
				setRoleId(jsonObject.optInt("roleId", 0));
				setAcctname(jsonObject.optString("acctname", ""));
				String village = jsonObject.optString("village", "");
				if (village.equals("null")) {
					village = "";
				}
				setVillage(village); // 设置小区
			}
			}

        else if(key.equals("supervisor")){
			// Unlike the stylist, foreman and myself branches, this shape reads no score, so it
			// never throws on a missing one.
			setId(jsonObject.optLong("id"));
			setAcctname(jsonObject.optString("acctname", ""));
			setAvatar(jsonObject.optString("avatar", ""));

			String resume =  jsonObject.optString("slogan", "");
			if(resume.equals("null")){
				setResume("");
			}else{
				setResume(jsonObject.optString("slogan", ""));
			}
			setStartYear(jsonObject.optInt("startYear"));
			String inviteCode = jsonObject.optString("inviteCode", "");
			if (inviteCode.equals("null")) {
				setInviteCode("");
			} else {
				setInviteCode(inviteCode);
			}
			String viaInviteCode = jsonObject.optString("viaInviteCode", "");
			if (viaInviteCode.equals("null")) {
				setViaInviteCode("");
			} else {
				setViaInviteCode(viaInviteCode);
			}
		}
		// Runs after every branch, including keys that matched none, so each call that reaches
		// here replaces bannerImg. A missing or null value becomes "".
		String bannerImg = jsonObject.optString("bannerImg","");
		if(bannerImg.equals("null")){
			bannerImg = "";
		}
		setBannerImg(bannerImg);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getViaInviteCode() {
		return viaInviteCode;
	}

	public void setViaInviteCode(String viaInviteCode) {
		this.viaInviteCode = viaInviteCode;
	}
}
