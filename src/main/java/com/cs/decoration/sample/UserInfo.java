/*
 * A contact that holds only a nickname, returned as the show name, and an avatar path, both set
 * through the setters. getAppKey and getUserId always return null.
 */
package com.cs.decoration.sample;

import com.alibaba.mobileim.contact.IYWContact;

public class UserInfo implements IYWContact{

	private String mUserNick;
	private String mAvatarPath;

	@Override
	public String getAppKey() {
		return null;
	}

	public void setmUserNick(String mUserNick){
		this.mUserNick = mUserNick;
	}
	
	public void setmAvatarPath(String mAvatarPath){
		this.mAvatarPath = mAvatarPath;
	}
	@Override
	public String getAvatarPath() {
		return mAvatarPath;
	}

	@Override
	public String getShowName() {
		return mUserNick;
	}

	@Override
	public String getUserId() {
		return null;
	}
}
