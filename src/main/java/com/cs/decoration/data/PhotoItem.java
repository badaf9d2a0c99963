package com.cs.decoration.data;

import java.io.Serializable;

/**
 * One picture of the phone's gallery, as the picture pickers list and hand it on.
 */
public class PhotoItem implements Serializable {

	/**
	 * Serializable, so a list of these can travel in an Intent or Bundle extra.
	 */
	public String mFilePath;
	public long mDateModified;
	public boolean mIsSelected;
}
