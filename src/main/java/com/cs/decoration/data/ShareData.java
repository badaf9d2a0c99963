/*
 * Describes one share target by numeric id, display name and image resource id, with getters and
 * setters and no parsing.
 */
package com.cs.decoration.data;

public class ShareData {
	private int mSiteId;
	private String mSiteName;
	private int mImgRes;

	public ShareData(int siteId, String siteName, int imgRes) {
		this.mSiteId = siteId;
		this.mSiteName = siteName;
		this.mImgRes = imgRes;
	}

	public int getSiteId() {
		return mSiteId;
	}

	public void setSiteId(int siteId) {
		this.mSiteId = siteId;
	}

	public String getSiteName() {
		return mSiteName;
	}

	public void setSiteName(String siteName) {
		this.mSiteName = siteName;
	}

	public int getImgRes() {
		return mImgRes;
	}

	public void setImgRes(int imgRes) {
		this.mImgRes = imgRes;
	}

	/**
	 * Returns only the site name, so anything that renders the object through toString shows that
	 * name.
	 */
	@Override
	public String toString() {
		return mSiteName;
	}

}
